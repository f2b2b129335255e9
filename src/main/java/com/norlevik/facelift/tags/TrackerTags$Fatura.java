/*
 * Holds the page-view tag for the bills list screen.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$Fatura {
   public static final String PAGE_VIEW = "Faturas";
   final TrackerTags owner;

   private TrackerTags$Fatura(TrackerTags tags) {
      this.owner = tags;
   }
}
