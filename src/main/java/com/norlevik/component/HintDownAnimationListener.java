package com.norlevik.component;

import android.view.animation.Animation;

/**
 * Listens to the hint label's fall back into the empty field; the label is left where the
 * animation puts it.
 */
class HintDownAnimationListener implements Animation.AnimationListener {
    final EditTextFloatHint editText;

    HintDownAnimationListener(EditTextFloatHint editText) {
        this.editText = editText;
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
