/*
 * Holds the page-view tag for the purchase confirmation screen, whose value keeps its accented
 * characters.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$ConfirmacaoCompra {
   public static final String PAGE_VIEW = "Confirmação de Compra";
   final TrackerTags owner;

   private TrackerTags$ConfirmacaoCompra(TrackerTags tags) {
      this.owner = tags;
   }
}
