/*
 * Wraps a horizontal ProgressBar. On request it builds an ObjectAnimator that moves the progress
 * from the present value to a target through the PROGRESS property. The animator's listeners get
 * this view, the target, the start value and an optional callback. The animator is returned
 * unstarted, so the caller sets its timing and starts it.
 */
package com.norlevik.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A determinate ProgressBar whose progress can be animated from its current value to a target.
 */
public class ProgressBarView extends ProgressBar {

    private static final ProgressValueProperty PROGRESS = new ProgressValueProperty(Integer.class, "progress");

    boolean animating;
    private ObjectAnimator progressAnimator;

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute makes the bar determinate and horizontal when the
        // caller gives no style.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Animator createProgressAnimator(int endProgress) {
        return createProgressAnimator(endProgress, null);
    }

    public Animator createProgressAnimator(int endProgress, ProgressCallback callback) {
        int startProgress = getProgress();
        // Each call replaces the stored animator, so cancelProgressAnimation cancels only the last
        // one built.
        progressAnimator = ObjectAnimator.ofInt(this, PROGRESS, startProgress, endProgress);
        progressAnimator.addListener(new ProgressAnimatorListener(this, endProgress, callback, startProgress));
        progressAnimator.addUpdateListener(new ProgressUpdateListener(this, callback));
        return progressAnimator;
    }

    public void cancelProgressAnimation() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }
}
