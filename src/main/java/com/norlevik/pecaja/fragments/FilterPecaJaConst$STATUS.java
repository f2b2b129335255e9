/*
 * Holds the ON and OFF status strings as public constants, plus the FilterPecaJaConst passed to
 * the constructor.
 */
package com.norlevik.pecaja.fragments;

public class FilterPecaJaConst$STATUS {
   public static final String OFF = "OFF";
   public static final String ON = "ON";
   final FilterPecaJaConst filterPecaJaConst;

   public FilterPecaJaConst$STATUS(FilterPecaJaConst filterPecaJaConst) {
      this.filterPecaJaConst = filterPecaJaConst;
   }
}
