package com.norlevik.component;

import android.view.View;
import android.widget.RadioButton;

/**
 * Selects the tapped value (the button's tag is its index) and, unless silent, tells the
 * picker's OnClickActionListener.
 */
class PickerItemClickListener implements View.OnClickListener {
    final LinearValuePickerView picker;
    final RadioButton button;
    final boolean silent;

    PickerItemClickListener(LinearValuePickerView picker, RadioButton button, boolean silent) {
        this.picker = picker;
        this.button = button;
        this.silent = silent;
    }

    @Override
    public void onClick(View v) {
        picker.setSelectedPosition((Integer) button.getTag());
        if (!silent && picker.onClickAction != null) {
            picker.onClickAction.OnClickAction();
        }
    }
}
