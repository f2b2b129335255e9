/*
 * Two AvisoSMS screen labels, held as implicitly static final interface fields.
 */
package com.norlevik.facelift.tags;

public interface AdWordsRemarketingTags$AvisoSMS {

        String CONTRATAR_CANCELAR = "AvisoSMS>Contratar_Cancelar";
        String EFETIVACAO_CANCELAMENTO = "AvisoSMS>EfetivacaoCancelamento";
    }
