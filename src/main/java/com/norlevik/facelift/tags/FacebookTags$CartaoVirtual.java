/*
 * Three Cartão Virtual step labels as path strings; an instance carries only a FacebookTags
 * reference, set by the private constructor.
 */
package com.norlevik.facelift.tags;

public final class FacebookTags$CartaoVirtual {

        public static final String SELECAO_CARTAO = "Cartão Virtual > Seleção de Cartão";
        public static final String CONFIRMAR = "Cartão Virtual > Confirmar";
        public static final String CARTAO_GERADO = "Cartão Virtual > Cartão Gerado";

        final FacebookTags tags;
        private FacebookTags$CartaoVirtual(FacebookTags tags) {
            this.tags = tags;
        }
    }
