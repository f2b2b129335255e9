/*
 * Holds the page-view tag for picking which card to unlock.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$SelecaoCartaoDesbloqueio {
   public static final String PAGE_VIEW = "Desbloqueio de cartão > Seleção de Cartão";
   final TrackerTags owner;

   private TrackerTags$SelecaoCartaoDesbloqueio(TrackerTags tags) {
      this.owner = tags;
   }
}
