/*
 * Holds the tags for the tutorial overlays. PAGE_VIEW_ constants name each tutorial step, and
 * ACTION_VIEW_ constants name actions taken on a step. Each skip action is the matching step's
 * value plus ">Pular". Every value here uses ">" without surrounding spaces, unlike the " > " used
 * in most sibling tag classes, so any new value should keep that form.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$CoachMark {
   public static final String ACTION_VIEW_CHAT = "Tutorial>Chat";
   /**
    * Has the same text as PAGE_VIEW_DET_FATURA, so the two constants cannot be told apart by
    * value.
    */
   public static final String ACTION_VIEW_DET_CARTAO = "Tutorial>DetCartao";
   public static final String ACTION_VIEW_DET_FATURA = "Tutorial>DetFatura";
   public static final String ACTION_VIEW_FATURA = "Tutorial>Fatura";
   public static final String ACTION_VIEW_FEEDBACK = "Tutorial>Feedback";
   public static final String ACTION_VIEW_LINHA_DO_TEMPO = "Tutorial>LinhaDoTempo";
   /**
    * Shows the skip pattern: PAGE_VIEW_ABA_FATURA "Tutorial>AbaFatura" plus ">Pular" gives this
    * value.
    */
   public static final String ACTION_VIEW_PULAR_ABA_FATURA = "Tutorial>AbaFatura>Pular";
   public static final String ACTION_VIEW_PULAR_BOTAO_DE_CONTEXTO = "Tutorial>BotaoDeContexto>Pular";
   public static final String ACTION_VIEW_PULAR_EXPANDIR_HEADER = "Tutorial>ExpandirHeader>Pular";
   public static final String ACTION_VIEW_PULAR_INFOFATURA = "Tutorial>InfoFatura>Pular";
   public static final String ACTION_VIEW_PULAR_LIMITE = "Tutorial>Limite>Pular";
   public static final String ACTION_VIEW_PULAR_PDF = "Tutorial>PDF>Pular";
   public static final String ACTION_VIEW_PULAR_STATUS_E_VCTO = "Tutorial>StatusEVcto>Pular";
   public static final String ACTION_VIEW_PULAR_TROCA_DE_CARTOES = "Tutorial>TrocaDeCartoes>Pular";
   public static final String PAGE_VIEW_ABA_FATURA = "Tutorial>AbaFatura";
   public static final String PAGE_VIEW_BOTAO_DE_CONTEXTO = "Tutorial>BotaoDeContexto";
   public static final String PAGE_VIEW_DET_FATURA = "Tutorial>DetFatura";
   public static final String PAGE_VIEW_EXPANDIR_HEADER = "Tutorial>ExpandirHeader";
   public static final String PAGE_VIEW_INFO_CARTAO = "Tutorial>InfoCartao";
   public static final String PAGE_VIEW_INFO_FATURA = "Tutorial>InfoFatura";
   public static final String PAGE_VIEW_LIMITE = "Tutorial>Limite";
   public static final String PAGE_VIEW_PAGAMENTO = "Tutorial>Pagamento";
   public static final String PAGE_VIEW_PDF = "Tutorial>PDF";
   public static final String PAGE_VIEW_STATUS_E_VCTO = "Tutorial>StatusEVcto";
   public static final String PAGE_VIEW_TABBAR = "Tutorial>Tabbar";
   public static final String PAGE_VIEW_TROCA_DE_CARTOES = "Tutorial>TrocaDeCartoes";
   final TrackerTags owner;

   private TrackerTags$CoachMark(TrackerTags tags) {
      this.owner = tags;
   }
}
