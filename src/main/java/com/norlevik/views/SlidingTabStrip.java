/*
 * Holds the tabs as children and paints an indicator bar under the selected tab, sliding it toward
 * the next tab as the offset grows. SlidingTabLayout sets the position and offset through
 * onViewPagerPageChanged.
 */
package com.norlevik.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside a SlidingTabLayout; draws the selected-tab indicator under the tab the
 * pager is on, moved by the scroll offset.
 */
class SlidingTabStrip extends LinearLayout {

    private final Paint indicatorPaint = new Paint();
    int[] indicatorColors = {0xFF33B5E5};
    int indicatorSize;
    int selectedPosition;
    float selectionOffset;

    SlidingTabStrip(Context context) {
        super(context);
        // LinearLayout skips onDraw by default; without this call the indicator is never painted.
        setWillNotDraw(false);
        indicatorSize = (int) (3 * getResources().getDisplayMetrics().density);
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        View selected = getChildAt(selectedPosition);
        float left = selected.getLeft();
        float right = selected.getRight();
        // Between tabs, the edges blend linearly. With offset 0.25, a tab from 0 to 100 and the
        // next from 100 to 250 give 25 to 137.5. The last tab has no next tab, so it is never
        // blended.
        if (selectionOffset > 0f && selectedPosition < childCount - 1) {
            View next = getChildAt(selectedPosition + 1);
            left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
            right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
        }
        // Colors repeat by position: with two colors, position 3 uses the second.
        indicatorPaint.setColor(indicatorColors[selectedPosition % indicatorColors.length]);
        canvas.drawRect(left, getHeight() - indicatorSize, right, getHeight(), indicatorPaint);
    }
}
