/*
 * Hands each frame's animated value, cast to Float, to the held view's applySecondaryValue; a
 * non-Float value makes the cast throw.
 */
package com.norlevik.views;

import android.animation.ValueAnimator;

class TokenProgressUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ITokenView tokenView;

    TokenProgressUpdater(ITokenView tokenView) {
        this.tokenView = tokenView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.tokenView.applySecondaryValue((Float) valueAnimator.getAnimatedValue());
    }
}
