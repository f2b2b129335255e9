package com.norlevik.component;

import android.view.animation.Animation;

/**
 * Listens to the spinner's hint label falling back once the selection is cleared; the label is
 * left where the animation puts it.
 */
class HintAnimationListener implements Animation.AnimationListener {
    final SpinnerFloatHint spinner;

    HintAnimationListener(SpinnerFloatHint spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
