/*
 * Holds the page-view tag for installment purchases and one tag per installment term. Each term
 * value is PAGE_VIEW followed by "_", the month count and "_m".
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$ComprasParceladas {
   /**
    * For example, 12 months gives "Compras_parceladas" + "_12_m". The four terms present are 3, 6,
    * 9 and 12.
    */
   public static final String COMPRAS_PARCELADAS_12_M = "Compras_parceladas_12_m";
   public static final String COMPRAS_PARCELADAS_3_M = "Compras_parceladas_3_m";
   public static final String COMPRAS_PARCELADAS_6_M = "Compras_parceladas_6_m";
   public static final String COMPRAS_PARCELADAS_9_M = "Compras_parceladas_9_m";
   public static final String PAGE_VIEW = "Compras_parceladas";
   final TrackerTags owner;

   private TrackerTags$ComprasParceladas(TrackerTags tags) {
      this.owner = tags;
   }
}
