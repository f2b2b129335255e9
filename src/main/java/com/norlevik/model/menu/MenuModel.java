/*
 * Groups menu items into two lists, adicional and titular, whose getters return the stored lists
 * themselves.
 */
package com.norlevik.model.menu;

import java.util.ArrayList;

public class MenuModel {

    private ArrayList<NewItemMenuModel> adicional;
    private ArrayList<NewItemMenuModel> titular;

    public ArrayList<NewItemMenuModel> getAdicional() {
        return adicional;
    }

    public ArrayList<NewItemMenuModel> getTitular() {
        return titular;
    }
}
