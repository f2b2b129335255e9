package com.norlevik.component;

/**
 * Called after the user picks a value on a LinearValuePickerView.
 */
public interface OnClickActionListener {
    void OnClickAction();
}
