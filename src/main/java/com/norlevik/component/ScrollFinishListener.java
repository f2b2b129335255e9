package com.norlevik.component;

/**
 * Called when a list scrolled by EndlessScrollListener reaches its end and should load more.
 */
public interface ScrollFinishListener {
    void onScrollFinish();
}
