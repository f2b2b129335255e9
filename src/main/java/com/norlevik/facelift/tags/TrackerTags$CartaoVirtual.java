/*
 * Holds tags for the virtual card flow: two page views in a spaced title style, plus a lower-case
 * page view and the action taken from it.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$CartaoVirtual {
   /**
    * Equals PAGEVIEW followed by " > continuar", so the action sits under that page's path.
    */
   public static final String ACTION_CONTINUAR = "cartaovirtual > limitezerado > continuar";
   public static final String PAGEVIEW2 = "Cartão Virtual > Senha do Cartão";
   public static final String PAGEVIEW3 = "Cartão Virtual > Confirmar";
   public static final String PAGEVIEW = "cartaovirtual > limitezerado";
   final TrackerTags owner;

   private TrackerTags$CartaoVirtual(TrackerTags tags) {
      this.owner = tags;
   }
}
