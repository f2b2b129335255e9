/*
 * Lets the caller turn page swiping off. While it is off, both touch hooks return false without
 * reaching ViewPager, so the pager neither takes touches from its children nor drags on its own.
 */
package com.norlevik.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping between pages can be turned off (while the timeline header drags).
 */
public class SwipeBlockableViewPager extends ViewPager {

    private boolean swipeEnabled = true;

    public SwipeBlockableViewPager(Context context) {
        super(context);
    }

    public SwipeBlockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The flag is tested before super, so ViewPager's own drag tracking sees no events while
        // swiping is off.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }
}
