/*
 * Holds page-view tags for three numbered screens that encourage installing the token app; the
 * values differ only in the trailing digit.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$IncentivoIToken {
   public static final String PAGE_VIEW1 = "Incentivo > InstalariToken1";
   public static final String PAGE_VIEW2 = "Incentivo > InstalariToken2";
   public static final String PAGE_VIEW3 = "Incentivo > InstalariToken3";
   final TrackerTags owner;

   private TrackerTags$IncentivoIToken(TrackerTags tags) {
      this.owner = tags;
   }
}
