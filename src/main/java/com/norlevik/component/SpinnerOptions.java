/*
 * Holder for two string arrays: items, which showOptions hands to the options dialog as its
 * entries, and labels. Both are stored by reference and stay null until set.
 */
package com.norlevik.component;

public class SpinnerOptions {

    private String[] items;
    private String[] labels;

    /**
     * @param labels the labels to set
     */
    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    /**
     * @return the labels
     */
    public String[] getLabels() {
        return labels;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public String[] getItems() {
        return items;
    }
}
