/*
 * Holds the settings screen's page-view tag and the actions taken from it. Each action is
 * PAGE_VIEW followed by " > " and the chosen option, so a new option should keep that prefix.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$Configuration {
   public static final String ACTION_FEEDBACK = "Configuracoes > Feedback";
   public static final String ACTION_ITOKEN = "Configuracoes > iToken";
   public static final String ACTION_NOTIFICATION = "Configuracoes > Notificacoes";
   public static final String ACTION_PHOTO = "Configuracoes > Foto";
   public static final String ACTION_TERMS = "Configuracoes > Termos de uso";
   public static final String ACTION_TOUCHID = "Configuracoes > Touch id";
   public static final String PAGE_VIEW = "Configuracoes";
   final TrackerTags owner;

   private TrackerTags$Configuration(TrackerTags tags) {
      this.owner = tags;
   }
}
