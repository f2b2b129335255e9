package com.norlevik.component;

/**
 * The default finish listener; it loads nothing, so the list needs no null check.
 */
class DefaultScrollFinishListener implements ScrollFinishListener {
    final EndlessScrollListener list;

    DefaultScrollFinishListener(EndlessScrollListener list) {
        this.list = list;
    }

    @Override
    public void onScrollFinish() {
    }
}
