/*
 * Starts a countdown partway through a token's lifetime. On start it fires the view's optional
 * start callback, then seeks the countdown animator past the elapsed seconds, so a 30-second
 * lifetime with 12 seconds left begins at 18000 ms. On end, unless the view is stopped, it
 * restarts the countdown with the full lifetime.
 */
package com.norlevik.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.concurrent.TimeUnit;

class TokenPlaybackListener extends AnimatorListenerAdapter {
    final ITokenView tokenView;
    final int remainingSeconds;

    TokenPlaybackListener(ITokenView tokenView, int remainingSeconds) {
        this.tokenView = tokenView;
        this.remainingSeconds = remainingSeconds;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!this.tokenView.stopped) {
            ITokenView.restartCountdown(this.tokenView, ITokenView.tokenLifetimeSeconds);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (this.tokenView.startCallback != null) {
            this.tokenView.startCallback.onAction();
        }
        // Skip ahead by the seconds already elapsed in the token's lifetime
        this.tokenView.countdownAnimator.setCurrentPlayTime(
                TimeUnit.SECONDS.toMillis(ITokenView.tokenLifetimeSeconds - this.remainingSeconds));
    }
}
