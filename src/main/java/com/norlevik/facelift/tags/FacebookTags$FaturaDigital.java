/*
 * Three Fatura Digital step labels; the first starts with "Fatura Digital" and the other two with
 * "FaturaDigital", so matching on a prefix must allow for both.
 */
package com.norlevik.facelift.tags;

public final class FacebookTags$FaturaDigital {

        public static final String SELECIONAR_CARTAO = "Fatura Digital > Seleção de Cartão";
        public static final String OPCAO_RECEBIMENTO = "FaturaDigital > Opção de Recebimento";
        public static final String ATIVACAO = "FaturaDigital > Efetivação Email/SMS";

        /**
         * The only instance state is this FacebookTags reference, set by the private constructor.
         */
        final FacebookTags tags;
        private FacebookTags$FaturaDigital(FacebookTags tags) {
            this.tags = tags;
        }
    }
