/*
 * Extends ListView so that a finger lifted over no row goes to an extra listener instead of the
 * list. Every other touch goes through normal ListView handling.
 */
package com.norlevik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that also reports taps that land outside every row (on its empty area).
 */
public class ClickableListView extends ListView {

    private OnClickListener noItemClickListener;

    public ClickableListView(Context context) {
        super(context);
    }

    public ClickableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNoItemClickListener(OnClickListener listener) {
        this.noItemClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the up event is tested, so the down and move of the same gesture still reach
        // ListView. pointToPosition gives INVALID_POSITION when the point hits no row, and
        // returning true keeps ListView from also handling the up.
        if (event.getAction() == MotionEvent.ACTION_UP && noItemClickListener != null
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            noItemClickListener.onClick(this);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
