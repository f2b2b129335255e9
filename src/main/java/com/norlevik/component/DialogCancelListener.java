package com.norlevik.component;

import android.content.DialogInterface;

/**
 * Closing the options dialog without a pick lets the hint fall back if nothing is chosen.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    final SpinnerFloatHint spinner;

    DialogCancelListener(SpinnerFloatHint spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        spinner.hintAnimatingDown = true;
        spinner.refreshIndicator();
    }
}
