package com.norlevik.component;

import android.content.DialogInterface;

/**
 * The picked option becomes the spinner's text; its value is the matching label when labels are
 * given, else the item itself. Then the indicator is redrawn and the selection sent on.
 */
class DialogItemClickListener implements DialogInterface.OnClickListener {
    final SpinnerFloatHint spinner;
    final SpinnerOptions options;

    DialogItemClickListener(SpinnerFloatHint spinner, SpinnerOptions options) {
        this.spinner = spinner;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String item = options.getItems()[which];
        String value = options.getLabels() != null ? options.getLabels()[which] : item;
        spinner.setText(item);
        spinner.setValueSelected(value);
        spinner.refreshIndicator();
        spinner.dispatchSelection(value);
    }
}
