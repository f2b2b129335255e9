/*
 * Copies the colour of each animation frame into the label's text colour.
 */
package com.norlevik.component;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Applies each animated colour to the label.
 */
class ValueTextColorListener implements ValueAnimator.AnimatorUpdateListener {
    final LinearValuePickerView picker;
    final TextView label;

    ValueTextColorListener(LinearValuePickerView picker, TextView label) {
        this.picker = picker;
        this.label = label;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs an animator built with Integer colour values, as ofArgb produces; any
        // other value type throws ClassCastException.
        label.setTextColor((Integer) animator.getAnimatedValue());
    }
}
