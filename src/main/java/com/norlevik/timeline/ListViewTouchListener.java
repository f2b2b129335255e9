/*
 * Turns raw touch events on a list into vertical scroll callbacks: a start on touch down, a Y
 * delta on each move, and a stop that carries the last fling distance. A GestureDetectorCompat
 * sees every event first, so a fling it detects on the up event is recorded before the stop
 * callback reads it. lastY and flingVelocity carry state from one event to the next and are
 * cleared when a gesture ends or is cancelled.
 */
package com.norlevik.timeline;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ListViewTouchListener implements View.OnTouchListener {

    /**
     * Raw Y of the previous event in the current gesture; null between gestures, which is how a
     * move without a prior down is detected.
     */
    private Float lastY = null;

    private OnVerticalScrollListener onVerticalScrollListener;

    private final GestureDetectorCompat gestureDetector;

    /**
     * Despite the name, holds the raw Y distance of the last matching fling (end minus start), not
     * velocityY; 0 when no fling was seen.
     */
    float flingVelocity;

    public ListViewTouchListener(Context context){
        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if(e1 != null && e2 != null) {
                    float delta = e2.getRawY() - e1.getRawY();
                    // Keeps the fling only when distance and velocity point the same way, e.g.
                    // delta -300 with velocityY -2000 is kept, delta -300 with velocityY 50 is
                    // ignored.
                    if ((delta < 0 && velocityY < 0) || (delta > 0 && velocityY > 0)) {
                        flingVelocity = delta;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, android.view.MotionEvent event) {
        // Must run before the action checks so onFling, fired on ACTION_UP, sets flingVelocity
        // before onStopScroll reads it.
        gestureDetector.onTouchEvent(event);
        
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getRawY();

            if (onVerticalScrollListener != null) {
                onVerticalScrollListener.onStartScroll();
            }

        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {

            // Caso o ACTION_DOWN seja "comido" pelo gridview precisamos tratar
            if (lastY == null) {
                lastY = event.getRawY();
                if (onVerticalScrollListener != null) {
                    onVerticalScrollListener.onStartScroll();
                }
            }

            // Positive when the finger moves up: lastY 500 and rawY 480 give 20.
            float currentY = lastY - event.getRawY();
            lastY = event.getRawY();

            if (onVerticalScrollListener != null) {
                onVerticalScrollListener.onScroll(currentY);
            }

        } else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
            if (onVerticalScrollListener != null) {
                onVerticalScrollListener.onStopScroll(flingVelocity);
            }
            lastY = null;
            flingVelocity = 0f;
        }
        // Returning false leaves the event unconsumed, so the list still scrolls itself.
        return false;
    };

    public void setOnVerticalScrollListener(OnVerticalScrollListener onVerticalScrollListener) {
        this.onVerticalScrollListener = onVerticalScrollListener;
    }
}
