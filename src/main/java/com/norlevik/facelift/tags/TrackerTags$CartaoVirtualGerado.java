/*
 * Holds the page-view tag for the screen shown after a virtual card is generated.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$CartaoVirtualGerado {
   public static final String PAGE_VIEW = "Cartão Virtual > Cartão Gerado";
   final TrackerTags owner;

   private TrackerTags$CartaoVirtualGerado(TrackerTags tags) {
      this.owner = tags;
   }
}
