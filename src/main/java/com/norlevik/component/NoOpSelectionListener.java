/*
 * Default SelectionListener for SpinnerFloatHint that discards selections until
 * setOnSelectedListener installs another.
 */
package com.norlevik.component;

 class NoOpSelectionListener implements SelectionListener {

    final SpinnerFloatHint hint;

    NoOpSelectionListener(SpinnerFloatHint hint) {
        this.hint = hint;
    }

    public void notifySelection(String selected) {
    }
}
