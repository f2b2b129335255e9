/*
 * Holds the tags for opening a bill, by status or as PDF, from the home and bills screens, and a
 * context key for the card.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$FaturaHome {
   /**
    * Uses the "fa." prefix, whereas the redesigned bill screen's card key is "tl.cartaodn".
    */
   public static final String ACTION_CONTEXT_CARTAO_DN = "fa.cartaodn";
   public static final String ACTION_FATURA_ABERTA = "Faturas > Fatura aberta";
   public static final String ACTION_FATURA_FECHADA = "Faturas > Fatura fechada";
   public static final String ACTION_FATURA_INICIO = "Inicio > Fatura";
   public static final String ACTION_FATURA_PAGA = "Faturas > Fatura paga";
   public static final String ACTION_FATURA_PDF = "Faturas > Fatura pdf";
   final TrackerTags owner;

   private TrackerTags$FaturaHome(TrackerTags tags) {
      this.owner = tags;
   }
}
