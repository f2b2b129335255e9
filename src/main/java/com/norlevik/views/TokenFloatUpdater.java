/*
 * Hands each frame's animated value, cast to Float, to the held view's applyPrimaryValue; a
 * non-Float value makes the cast throw.
 */
package com.norlevik.views;

import android.animation.ValueAnimator;

class TokenFloatUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ITokenView tokenView;

    TokenFloatUpdater(ITokenView tokenView) {
        this.tokenView = tokenView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.tokenView.applyPrimaryValue((Float) valueAnimator.getAnimatedValue());
    }
}
