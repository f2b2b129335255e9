/*
 * Bridges an animator's lifecycle to a ProgressBarView and an optional ProgressCallback. On start
 * it snaps the bar to the start value, notifies the callback, then raises the view's animating
 * flag. On end it clears the flag, sets the final value and notifies the callback.
 */
package com.norlevik.views;

import android.animation.Animator;

class ProgressAnimatorListener implements Animator.AnimatorListener {
    final ProgressCallback callback;
    final int endProgress;
    final ProgressBarView progressBar;
    final int startProgress;

    ProgressAnimatorListener(ProgressBarView progressBarView, int endProgress, ProgressCallback progressCallback, int startProgress) {
        this.progressBar = progressBarView;
        this.endProgress = endProgress;
        this.callback = progressCallback;
        this.startProgress = startProgress;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.progressBar.animating = false;
        this.progressBar.setProgress(this.endProgress);
        if (this.callback != null) {
            this.callback.onEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.progressBar.setProgress(this.startProgress);
        if (this.callback != null) {
            this.callback.onStart();
        }
        // Raised after onStart runs, so code inside that callback still sees the previous
        // animating value.
        this.progressBar.animating = true;
    }
}
