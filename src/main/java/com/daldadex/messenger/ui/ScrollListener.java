package com.daldadex.messenger.ui;

import android.widget.AbsListView;

/**
 * When a scroll stops at the top of the list, the older messages are asked for.
 */
public class ScrollListener implements AbsListView.OnScrollListener {
    private final ChatFragment fragment;

    public ScrollListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0 && view.getFirstVisiblePosition() == 0) {
            fragment.requestHistory();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
