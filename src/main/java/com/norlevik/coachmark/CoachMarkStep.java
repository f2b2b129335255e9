/*
 * Holds one resolved tutorial step: the highlight rect in window coordinates, the final corner
 * radius, the text, the layout params that place the text, and two tracking tags.
 * CoachMarkStepBuilder.build() creates these, and CoachMark reads them while showing and
 * animating.
 */
package com.norlevik.coachmark;

import android.graphics.RectF;
import android.widget.RelativeLayout;

public class CoachMarkStep {
    private final RectF rect;
    private final float radius;
    private final String text;
    private final RelativeLayout.LayoutParams params;
    /**
     * Registered as a page when the step is shown.
     */
    private final String nextTag;
    /**
     * Registered as an action when the exit button is pressed on this step.
     */
    private final String trackTag;

    CoachMarkStep(RectF rect, float radius, String text, RelativeLayout.LayoutParams params, String nextTag, String trackTag) {
        this.rect = rect;
        this.radius = radius;
        this.text = text;
        this.params = params;
        this.nextTag = nextTag;
        this.trackTag = trackTag;
    }

    public RectF getRect() {
        return rect;
    }

    public String getText() {
        return text;
    }

    public float getRadius() {
        return radius;
    }

    public RelativeLayout.LayoutParams getParams() {
        return params;
    }

    public String getNextTag() {
        return nextTag;
    }

    public String getTrackTag() { return trackTag; }
}
