/*
 * Holds three MenuModel references exposed only through getters; no constructor or setter here
 * assigns them.
 */
package com.norlevik.model.menu;

public class AppMenuModel {

    private MenuModel CrediCard;
    private MenuModel Hipercard;
    private MenuModel Itau;

    public MenuModel getCrediCard() {
        return CrediCard;
    }

    public MenuModel getHipercard() {
        return Hipercard;
    }

    public MenuModel getItau() {
        return Itau;
    }

}
