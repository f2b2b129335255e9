/*
 * Callback receiving the selected value as a String, invoked through
 * SpinnerFloatHint.dispatchSelection.
 */
package com.norlevik.component;

public interface SelectionListener {
    void notifySelection(String selected);
}
