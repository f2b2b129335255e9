package com.norlevik.component;

import android.widget.AbsListView;

/**
 * Asks for the next page when the list is scrolled to within visibleThreshold rows of its end;
 * it waits for the list to grow past previousTotal before asking again.
 */
class EndlessScrollStateListener implements AbsListView.OnScrollListener {
    final EndlessScrollListener list;

    EndlessScrollStateListener(EndlessScrollListener list) {
        this.list = list;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (list.loading && totalItemCount > list.previousTotal) {
            list.loading = false;
            list.previousTotal = totalItemCount;
        }
        if (!list.loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + list.visibleThreshold)) {
            list.finishListener.onScrollFinish();
            list.loading = true;
        }
    }
}
