/*
 * Three card-unblocking step labels, each starting with the prefix "Desbloqueio de cartão > ".
 */
package com.norlevik.facelift.tags;

public final class FacebookTags$DesbloqueiroCartao {
        public static final String SELECAO_CARTAO = "Desbloqueio de cartão > Seleção de Cartão";
        public static final String VALIDAR_ECVV = "Desbloqueio de cartão > ValidarECVV";
        public static final String EFETIVACAO = "Desbloqueio de cartão > Efetivação";

        final FacebookTags tags;
        /**
         * Private constructor; the FacebookTags passed in is kept in a field visible within this
         * package.
         */
        private FacebookTags$DesbloqueiroCartao(FacebookTags tags) {
            this.tags = tags;
        }
    }
