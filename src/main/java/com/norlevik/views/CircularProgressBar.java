/*
 * Draws a background ring with a coloured arc whose sweep follows progress. Progress is animated
 * by a ValueAnimator that reports each step to an AnimationListener. A ring runs one animator at a
 * time: starting a new one or calling reset detaches and cancels the old one. The colours are
 * static, so setColors changes every ring the next time each one draws.
 */
package com.norlevik.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with a progress of 0 to 100. The colours are shared by
 * every ring and are read when a ring draws, so setColors must be called before it animates.
 */
public class CircularProgressBar extends View {

    private static final int DEFAULT_SIZE_DP = 120;
    private static final int STROKE_DP = 10;

    /**
     * These are static, so all instances share them, and nothing here restores the defaults once
     * setColors has changed them.
     */
    private static int progressColor = Color.parseColor("#5f1678");
    private static int backgroundColor = Color.parseColor("#e6e6e6");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    private int progress;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A 10 dp stroke in pixels, for example 30 px at density 3.
        paint.setStrokeWidth(STROKE_DP * getResources().getDisplayMetrics().density);
    }

    /** Colours as "#rrggbb": the filled part and the rest of the ring. */
    public static void setColors(String progress, String background) {
        progressColor = Color.parseColor(progress);
        backgroundColor = Color.parseColor(background);
    }

    /** Stops a running animation and empties the ring. */
    public void reset() {
        if (animator != null) {
            // Listeners are removed before cancel, so a cancelled animation does not call
            // onAnimationFinish on the listener it was started with.
            animator.removeAllListeners();
            animator.cancel();
        }
        // Setting progress back to 0 and invalidating redraws the ring with no coloured arc.
        progress = 0;
        invalidate();
    }

    /** Animates the ring from start to end (0 to 100) over duration milliseconds. */
    public void animateProgressTo(int start, int end, int duration, final AnimationListener listener) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        // start and end are not clamped, so values outside 0 to 100 reach onDraw unchanged.
        animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Integer) animation.getAnimatedValue();
                // The listener is called here and at start and end without a null check, so
                // callers must pass a non-null listener.
                listener.onAnimationProgress(progress);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationFinish();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 120 dp. resolveSize uses an exact size from the parent as is, and under an
        // at-most limit takes the smaller of the two.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // The ring is inset by half the stroke so the stroke stays inside the view. On a 300 x 200
        // px view with a 30 px stroke, half is 15, the diameter is 170, left is 65 and top is 15.
        float diameter = Math.min(getWidth(), getHeight()) - 2 * half;
        float left = (getWidth() - diameter) / 2;
        float top = (getHeight() - diameter) / 2;
        oval.set(left, top, left + diameter, top + diameter);
        paint.setColor(backgroundColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(progressColor);
        // The arc starts at -90 degrees, the top, and sweeps clockwise: progress 25 gives a
        // 90-degree arc. Dividing by 100f keeps the sweep fractional.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
    }
}
