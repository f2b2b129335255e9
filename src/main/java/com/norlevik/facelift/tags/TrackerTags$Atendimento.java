/*
 * Holds one page-view tag for the service menu screen as a compile-time String constant.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$Atendimento {
   public static final String PAGE_VIEW = "Menu Atendimento";
   final TrackerTags owner;

   private TrackerTags$Atendimento(TrackerTags tags) {
      this.owner = tags;
   }
}
