/*
 * Holds the tags for the redesigned bill screen. PAGE_VIEW names the screen, and most ACTION_
 * constants extend it with an underscore suffix. ACTION_CONTEXT_ constants are keys for context
 * data. The ACTION_CONTENT_ constants give a scroll key with its start and end values.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$FaceliftFaturaDigital {
   public static final String ACTION_COMPARTILHAR_CODIGO_PAG = "Pg_Fatura_Gerar_cod_pg_Compartilhar";
   /**
    * Has the same key and values as the timeline tag class, so both screens report scrolling in
    * one form.
    */
   public static final String ACTION_CONTENT_FL_SCROLLTO = "fl.scrollTo";
   public static final String ACTION_CONTENT_VALUE_FIM = "fim";
   public static final String ACTION_CONTENT_VALUE_INICIO = "inicio";
   /**
    * Unlike the other context keys, it has no "tl." prefix.
    */
   public static final String ACTION_CONTEXT_ADICIONAL = "adicional";
   public static final String ACTION_CONTEXT_CARTAO_DN = "tl.cartaodn";
   public static final String ACTION_CONTEXT_CUSTOMER_ID = "tl.customerId";
   public static final String ACTION_CONTEXT_EVENT_LIMITE_80 = "tl.Event_lim_80";
   public static final String ACTION_CONTEXT_STATUS_BLOQUEADO = "tl.status_bloqueado";
   public static final String ACTION_CONTEXT_STATUS_CORRENTISTA = "tl.status_correntista";
   public static final String ACTION_CONTEXT_STATUS_DEBITO_AUTO = "tl.status_debito_auto";
   public static final String ACTION_CONTEXT_STATUS_FATURA_DIG = "tl.status_fatura_digital";
   public static final String ACTION_COPIAR_CODIGO_PAG = "Pg_Fatura_Gerar_cod_pg_Copiar";
   public static final String ACTION_FATURA_ATUAL = "Pg_Fatura_FaturaAtual";
   public static final String ACTION_FATURA_PDF = "Pg_Fatura_FaturaPdf";
   public static final String ACTION_GERAR_CODIGO_PAG = "Pg_Fatura_Gerar_cod_pg";
   public static final String ACTION_ICONE_CARTEIRA = "Pg_Fatura_Icone_carteira";
   public static final String ACTION_ITAU_ABRIR_APP = "Pg_Fatura_Pg_Itau_Itau_Abrir";
   public static final String ACTION_ITAU_INSTALAR_APP = "Pg_Fatura_Pg_Itau_Instalar";
   public static final String ACTION_PAG_CONTAS_ABRIR_APP = "Pg_Fatura_Pg_Pague_conta_abrir";
   public static final String ACTION_PAG_CONTAS_INSTALAR_APP = "Pg_Fatura_Pg_Pague_contas_instalar";
   public static final String ACTION_PERSON_ABRIR_APP = "Pg_Fatura_Pg_Itau_person_abrir";
   public static final String ACTION_PERSON_INSTALAR_APP = "Pg_Fatura_Pg_Itau_Itau person_Instalar";
   public static final String ACTION_PG_FATURA_COMPRAS_PARC = "Pg_Fatura_compras_parc";
   public static final String ACTION_PG_FATURA_LANCAMENTOS = "Pg_Fatura_lancamentos";
   /**
    * Starts with "Pg_fatura" in lower case, so a case-sensitive match on the PAGE_VIEW prefix
    * "Pg_Fatura" does not include it.
    */
   public static final String ACTION_PG_FATURA_LANCAMENTOS_SCROLL = "Pg_fatura_lancamentos_Scroll";
   public static final String ACTION_PROXIMA_FATURA = "Pg_Fatura_ProxFatura";
   public static final String PAGE_VIEW = "Pg_Fatura";
   final TrackerTags owner;

   private TrackerTags$FaceliftFaturaDigital(TrackerTags tags) {
      this.owner = tags;
   }
}
