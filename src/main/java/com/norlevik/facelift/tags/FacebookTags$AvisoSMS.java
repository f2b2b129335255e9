/*
 * Four label constants for the Aviso SMS flow, each a path of steps joined by " > ".
 */
package com.norlevik.facelift.tags;

public final class FacebookTags$AvisoSMS {

        public static final String CONTRATAR_CANCELAR = "Aviso SMS > Contratar/Cancelar";
        public static final String SELECAO_CARTAO = "Aviso SMS > Contratar > Seleção de Cartão";
        public static final String CONFIRMAR = "Aviso SMS > Contratar > Confirmar";
        public static final String EFETIVACAO_CONTRATACAO = "Aviso SMS > Efetivação Contratação";

        final FacebookTags tags;
        /**
         * Private, so only code inside this class can create an instance; it stores the given
         * FacebookTags reference in a package-visible field.
         */
        private FacebookTags$AvisoSMS(FacebookTags tags) {
            this.tags = tags;
        }
    }
