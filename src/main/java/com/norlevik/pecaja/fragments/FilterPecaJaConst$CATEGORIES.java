/*
 * Declares six category code strings as public constants. An instance only keeps the
 * FilterPecaJaConst it was built with; the constants are reached statically.
 */
package com.norlevik.pecaja.fragments;

public class FilterPecaJaConst$CATEGORIES {
   public static final String CAR = "CAR";
   public static final String CPR = "CPR";
   public static final String ELE = "ELE";
   public static final String SUP = "SUP";
   public static final String TEL = "TEL";
   public static final String VIA = "VIA";
   final FilterPecaJaConst filterPecaJaConst;

   public FilterPecaJaConst$CATEGORIES(FilterPecaJaConst filterPecaJaConst) {
      this.filterPecaJaConst = filterPecaJaConst;
   }
}
