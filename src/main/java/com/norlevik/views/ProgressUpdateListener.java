/*
 * Forwards each animation frame to the optional callback, reporting the bar's own current progress
 * rather than the animator's animated value; with a null callback, frames do nothing.
 */
package com.norlevik.views;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ProgressCallback callback;
    final ProgressBarView progressBar;

    ProgressUpdateListener(ProgressBarView progressBarView, ProgressCallback progressCallback) {
        this.progressBar = progressBarView;
        this.callback = progressCallback;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (this.callback != null) {
            this.callback.onProgress(this.progressBar.getProgress());
        }
    }
}
