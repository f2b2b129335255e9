/*
 * Holds the tags for the home timeline: opening it, scrolling its entries, and a scroll key with
 * start and end values.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$Timeline {
   /**
    * Shares this key and its two values with the redesigned bill screen's tag class.
    */
   public static final String ACTION_CONTENT_FL_SCROLLTO = "fl.scrollTo";
   public static final String ACTION_CONTENT_VALUE_FIM = "fim";
   public static final String ACTION_CONTENT_VALUE_INICIO = "inicio";
   public static final String ACTION_TIMELINE_INICIO = "Inicio > Timeline";
   public static final String ACTION_TIMELINE_LANCAMENTOS_SCROLL = "Inicio > Timeline Scroll";
   final TrackerTags owner;

   private TrackerTags$Timeline(TrackerTags tags) {
      this.owner = tags;
   }
}
