/*
 * Holds the page-view tag for the card list screen of the digital bill flow.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$FaturaDigital {
   public static final String PAGE_VIEW = "Fatura Digital v2 > Lista de cartões";
   final TrackerTags owner;

   private TrackerTags$FaturaDigital(TrackerTags tags) {
      this.owner = tags;
   }
}
