package com.norlevik.timeline;

/**
 * Vertical drags on a timeline list: start, each position, and the fling velocity at the end.
 */
public interface OnVerticalScrollListener {
    void onStartScroll();

    void onScroll(float ty);

    void onStopScroll(float yVel);
}
