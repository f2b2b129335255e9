/*
 * Default ClickObserver for SpinnerFloatHint that ignores clicks until setClickObserver installs
 * another observer.
 */
package com.norlevik.component;

import android.view.View;

 class NoOpClickObserver implements ClickObserver {

    final SpinnerFloatHint hint;

    NoOpClickObserver(SpinnerFloatHint hint) {
        this.hint = hint;
    }

    public void onClick(View view) {

    }
}
