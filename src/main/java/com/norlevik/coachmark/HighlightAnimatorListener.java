/*
 * Per-frame update for the highlight animation. It linearly interpolates each rect edge and the
 * corner radius between start and end using the animator's fraction, then pushes the result to the
 * overlay view.
 */
package com.norlevik.coachmark;

import android.animation.ValueAnimator;
import android.graphics.RectF;

class HighlightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final CoachMark coachMark;
    final RectF startRect;
    final RectF endRect;
    final float startRadius;
    final float endRadius;

    HighlightAnimatorListener(CoachMark coachMark, RectF startRect, RectF endRect, float startRadius, float endRadius) {
        this.coachMark = coachMark;
        this.startRect = startRect;
        this.endRect = endRect;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // A new RectF per frame leaves the stored start and end rects unchanged.
        RectF rect = new RectF();
        // getAnimatedFraction already applies the animator's interpolator, so the motion follows
        // that curve even though the blend below is linear.
        float factor = valueAnimator.getAnimatedFraction();

        // For example, a start left of 200, an end left of 100 and a factor of 0.5 give 150.
        rect.left = startRect.left + (endRect.left - startRect.left) * factor;
        rect.top = startRect.top + (endRect.top - startRect.top) * factor;
        rect.right = startRect.right + (endRect.right - startRect.right) * factor;
        rect.bottom = startRect.bottom + (endRect.bottom - startRect.bottom) * factor;

        float radius = startRadius + (endRadius - startRadius) * factor;

        coachMark.overlay.setRectF(rect);
        coachMark.overlay.setRadius(radius);
    }
}
