/*
 * Holds the page-view tag for the screen where SMS notices are taken up or cancelled.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$ComunicacaoDigital {
   public static final String PAGE_VIEW = "Aviso SMS > Contratar/Cancelar";
   final TrackerTags owner;

   private TrackerTags$ComunicacaoDigital(TrackerTags tags) {
      this.owner = tags;
   }
}
