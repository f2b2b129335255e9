/*
 * Describes one menu entry: string identifiers, flags, icon and name, an int id, and a minimum and
 * maximum Android version. Six of the eight fields are public yet also have getters, and only
 * active has a setter.
 */
package com.norlevik.model.menu;

public class NewItemMenuModel {

    public String actionId;
    public String active;
    public String highlights;
    public String icon;
    public int id;
    /**
     * Unlike the other fields these two are private, so their getters are the only way to read
     * them from outside.
     */
    private String maxVersionAndroid;
    private String minVersionAndroid;
    public String name;

    public String getActionId() {
        return this.actionId;
    }

    public String getActive() {
        return this.active;
    }

    public String getHighlights() {
        return this.highlights;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getId() {
        return this.id;
    }

    public String getMaxVersionAndroid() {
        return this.maxVersionAndroid;
    }

    public String getMinVersionAndroid() {
        return this.minVersionAndroid;
    }

    public String getName() {
        return this.name;
    }

    public void setActive(String str) {
        this.active = str;
    }
}
