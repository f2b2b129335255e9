package com.norlevik.component;

import android.view.View;

/**
 * A tap on the spinner tells its ClickObserver, then opens the options dialog.
 */
class HintClickListener implements View.OnClickListener {
    final SpinnerFloatHint spinner;

    HintClickListener(SpinnerFloatHint spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onClick(View v) {
        spinner.clickObserver.onClick(v);
        if (spinner.optionsDialog != null) {
            spinner.optionsDialog.show();
        }
    }
}
