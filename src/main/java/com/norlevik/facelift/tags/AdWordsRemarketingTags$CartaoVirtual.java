/*
 * Two CartaoVirtual screen labels, held as implicitly static final interface constants.
 */
package com.norlevik.facelift.tags;

public interface AdWordsRemarketingTags$CartaoVirtual {

        String SELECAO_DE_CARTAO = "CartaoVirtual > SelecaodeCartao";
        String SENHA_DO_CARTAO = "CartaoVirtual > SenhadoCartao";
    }
