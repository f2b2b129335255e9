/*
 * Holds the page-view tag for the bill installment menu.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$MenuParcelamento {
   public static final String PAGE_VIEW = "Menu Parcelamento de Fatura";
   final TrackerTags owner;

   private TrackerTags$MenuParcelamento(TrackerTags tags) {
      this.owner = tags;
   }
}
