/*
 * Holds the action tag for checking points from the expanded limit area of the header.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$Header {
   public static final String ACTION_CONSULTA_PROGRAMA_PONTOS = "Header > Expandirlimite > Consultarpontos";
   final TrackerTags owner;

   private TrackerTags$Header(TrackerTags tags) {
      this.owner = tags;
   }
}
