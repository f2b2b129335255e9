/*
 * Holds the action tags for the three options of the header's context button: settings, paying the
 * bill and the virtual card.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$Home {
   public static final String ACTION_CONTEXT_CONFIG = "Header > Botão de contexto > Configurações";
   public static final String ACTION_CONTEXT_PAY_A_BILL = "Header > Botão de contexto > Pagar fatura";
   public static final String ACTION_CONTEXT_VIRTUAL_CARD = "Header > Botão de contexto > Cartão virtual";
   final TrackerTags owner;

   private TrackerTags$Home(TrackerTags tags) {
      this.owner = tags;
   }
}
