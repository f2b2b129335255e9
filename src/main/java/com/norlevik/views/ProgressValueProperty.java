/*
 * Exposes a ProgressBar's integer progress as an animatable Property, so an animator can read and
 * write it by boxing and unboxing through getProgress and setProgress.
 */
package com.norlevik.views;

import android.util.Property;
import android.widget.ProgressBar;

final class ProgressValueProperty extends Property<ProgressBar, Integer> {
    ProgressValueProperty(Class<Integer> cls, String str) {
        super(cls, str);
    }

    @Override
    public Integer get(ProgressBar progressBar) {
        return Integer.valueOf(progressBar.getProgress());
    }

    @Override
    public void set(ProgressBar progressBar, Integer num) {
        progressBar.setProgress(num.intValue());
    }
}
