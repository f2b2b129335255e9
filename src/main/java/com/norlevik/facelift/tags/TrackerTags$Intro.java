/*
 * Holds the page-view tag for the loading screen.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$Intro {
   public static final String PAGE_VIEW = "Carregamento";
   final TrackerTags owner;

   private TrackerTags$Intro(TrackerTags tags) {
      this.owner = tags;
   }
}
