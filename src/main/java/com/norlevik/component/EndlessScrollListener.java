/*
 * ListView that installs its own scroll listener and keeps paging state: a visible threshold, the
 * previous item total and a loading flag. The fields are package-private, so classes in this
 * package can reach them. finishListener starts as a default built around this list and can be
 * replaced through setFinishScrollListener.
 */
package com.norlevik.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class EndlessScrollListener extends ListView {

    int visibleThreshold = 0;
    int previousTotal = 0;
    /**
     * Starts true, meaning a load is treated as already in progress before the first scroll.
     */
    boolean loading = true;

    ScrollFinishListener finishListener;

    public EndlessScrollListener(Context context) {
        this(context, null);
    }

    public EndlessScrollListener(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new EndlessScrollStateListener(this));
        finishListener = new DefaultScrollFinishListener(this);
    }
    public void setFinishScrollListener(ScrollFinishListener finishListener) {
        this.finishListener = finishListener;
    }
    public void setPreviousTotal(int previousTotal) {
        this.previousTotal = previousTotal;
    }
    public void setVisibleThreshold(int threshold) {
        this.visibleThreshold = threshold;
    }
}
