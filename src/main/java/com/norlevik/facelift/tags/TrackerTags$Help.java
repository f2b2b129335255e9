/*
 * Holds the help screen's page-view tag and its three actions.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$Help {
   public static final String ACTION_CHAT = "Ajuda > Chat";
   public static final String ACTION_FEEDBACK = "Ajuda > Feedback";
   /**
    * Has no spaces around ">", unlike the other two actions, so its value does not follow
    * PAGE_VIEW + " > ".
    */
   public static final String ACTION_TUTORIAL = "Ajuda>Tutoriais";
   public static final String PAGE_VIEW = "Ajuda";
   final TrackerTags owner;

   private TrackerTags$Help(TrackerTags tags) {
      this.owner = tags;
   }
}
