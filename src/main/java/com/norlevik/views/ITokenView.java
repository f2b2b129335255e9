/*
 * Draws a ring in three parts: a faint full track, an arc starting at 12 o'clock whose clockwise
 * sweep is remainingFraction of a full turn, and a dot at the arc's end sized by dotScale. Two
 * animators drive it: a linear countdown over the token lifetime and a 600 ms pulse. startTimer
 * stops both and starts each again; stopTimer cancels both and sets stopped. The listener objects
 * attached to the animators get this view and reach it through the package-level fields and
 * methods and the two static helpers.
 */
package com.norlevik.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.concurrent.TimeUnit;

/**
 * The one-time password's countdown ring. The arc shows the share of the token's lifetime left;
 * each time a lifetime starts the listener is called (to show the new password). A dot at the end
 * of the arc pulses while the timer runs.
 */
public class ITokenView extends View {

    private static final long PULSE_MILLIS = 600;

    /**
     * Static, so one value is shared by every ITokenView. startTimer on any instance changes the
     * duration that the next startCountdown uses on all of them.
     */
    static int tokenLifetimeSeconds;

    boolean stopped = true;
    boolean toggled;
    TokenActionCallback startCallback;
    ValueAnimator countdownAnimator;
    private ValueAnimator cycleAnimator;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float remainingFraction = 1f;
    /**
     * Added to 1 to scale the dot radius: 0 gives a radius of one stroke width, 1 gives two.
     */
    private float dotScale;

    public ITokenView(Context context) {
        this(context, null);
    }

    public ITokenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x33FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(0xFFFF7A00);
    }

    public void setITokenViewListener(TokenActionCallback callback) {
        this.startCallback = callback;
    }

    /**
     * Starts the countdown of a token that lives {@code duration} seconds and has {@code offset}
     * seconds left; each following lifetime runs in full.
     */
    public void startTimer(int duration, int offset) {
        // Cancelling first stops a repeated call from leaving the old animators running beside the
        // new ones.
        stopTimer();
        stopped = false;
        toggled = false;
        tokenLifetimeSeconds = duration;
        startCountdown(offset);
        restartCycle();
    }

    public void stopTimer() {
        stopped = true;
        if (countdownAnimator != null) {
            countdownAnimator.cancel();
        }
        if (cycleAnimator != null) {
            cycleAnimator.cancel();
        }
    }

    private void startCountdown(int remainingSeconds) {
        countdownAnimator = ValueAnimator.ofFloat(1f, 0f);
        // The animator always runs from 1 to 0 over the whole lifetime, e.g. 30 s for a duration
        // of 30. remainingSeconds does not shorten it; it is only handed to the playback listener.
        countdownAnimator.setDuration(TimeUnit.SECONDS.toMillis(tokenLifetimeSeconds));
        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.addUpdateListener(new TokenAnimatedUpdater(this));
        countdownAnimator.addListener(new TokenPlaybackListener(this, remainingSeconds));
        countdownAnimator.start();
    }

    /** Grows the dot, then continueCycle shrinks it. */
    void restartCycle() {
        // Each pulse stage builds a new animator and stores it in cycleAnimator, so stopTimer
        // cancels whichever stage is running.
        cycleAnimator = ValueAnimator.ofFloat(0f, 1f);
        cycleAnimator.setDuration(PULSE_MILLIS);
        cycleAnimator.addUpdateListener(new TokenFloatUpdater(this));
        cycleAnimator.addListener(new TokenToggleEndListener(this));
        cycleAnimator.start();
    }

    void continueCycle() {
        cycleAnimator = ValueAnimator.ofFloat(1f, 0f);
        cycleAnimator.setDuration(PULSE_MILLIS);
        cycleAnimator.addUpdateListener(new TokenProgressUpdater(this));
        cycleAnimator.addListener(new TokenCycleEndListener(this));
        cycleAnimator.start();
    }

    void applyPrimaryValue(Float value) {
        dotScale = value;
        invalidate();
    }

    void applySecondaryValue(Float value) {
        dotScale = value;
        invalidate();
    }

    private void applyRemaining(Float fraction) {
        remainingFraction = fraction;
        invalidate();
    }

    static void applyRemainingFraction(ITokenView view, Float fraction) {
        view.applyRemaining(fraction);
    }

    static void restartCountdown(ITokenView view, int remainingSeconds) {
        view.startCountdown(remainingSeconds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = arcPaint.getStrokeWidth();
        // The square's side fits the smaller dimension minus one stroke on each side. For example,
        // 200 by 100 with an 8 px stroke gives 84, placed at left 58 and top 8.
        float size = Math.min(getWidth(), getHeight()) - 2 * stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        bounds.set(left, top, left + size, top + size);
        canvas.drawOval(bounds, trackPaint);
        float sweep = 360f * remainingFraction;
        // Canvas angles run clockwise from 3 o'clock, so -90 starts at 12 o'clock. A fraction of
        // 0.25 sweeps 90 degrees, ending at 3 o'clock, where the dot's angle is 0 and cx is the
        // center plus half the side.
        canvas.drawArc(bounds, -90f, sweep, false, arcPaint);
        double angle = Math.toRadians(sweep - 90f);
        float cx = bounds.centerX() + (float) (Math.cos(angle) * size / 2f);
        float cy = bounds.centerY() + (float) (Math.sin(angle) * size / 2f);
        canvas.drawCircle(cx, cy, stroke * (1f + dotScale), arcPaint);
    }
}
