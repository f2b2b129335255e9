/*
 * Callback receiving the clicked View, installed on SpinnerFloatHint through setClickObserver.
 */
package com.norlevik.component;

import android.view.View;

public interface ClickObserver {
    void onClick(View view);
}
