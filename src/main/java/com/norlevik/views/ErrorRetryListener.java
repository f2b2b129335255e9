package com.norlevik.views;

/**
 * Called when the user taps "try again" on a GenericErrorView.
 */
public interface ErrorRetryListener {
    void onTryAgain();
}
