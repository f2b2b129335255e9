/*
 * Two FaturaDigital screen labels, held as interface constants and written with accented
 * characters.
 */
package com.norlevik.facelift.tags;

public interface AdWordsRemarketingTags$FaturaDigital {

        String SELECAO_DE_CARTAO = "Fatura Digital > Seleção de Cartão";
        String OPCAO_EMAIL_SMS = "FaturaDigital > Opção Email e SMS";
    }
