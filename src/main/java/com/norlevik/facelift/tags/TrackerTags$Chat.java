/*
 * Holds the single page-view tag recorded for the chat screen.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$Chat {
   public static final String PAGE_VIEW = "Chat";
   final TrackerTags owner;

   private TrackerTags$Chat(TrackerTags tags) {
      this.owner = tags;
   }
}
