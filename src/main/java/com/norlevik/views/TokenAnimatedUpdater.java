/*
 * Feeds each frame's animated value, cast to Float, into the static
 * ITokenView.applyRemainingFraction for the held view; the animator must emit Float values or the
 * cast throws.
 */
package com.norlevik.views;

import android.animation.ValueAnimator;

class TokenAnimatedUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ITokenView tokenView;

    TokenAnimatedUpdater(ITokenView tokenView) {
        this.tokenView = tokenView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ITokenView.applyRemainingFraction(this.tokenView, (Float) valueAnimator.getAnimatedValue());
    }
}
