package com.daldadex.messenger.ui;

import android.view.View;

/**
 * Shows an error in the banner over the messages, or hides the banner for an empty error. An
 * error while loading also refreshes the empty view.
 */
public class ErrorTask implements Runnable {
    private final ChatFragment fragment;
    private final boolean wasInit;
    private final String error;

    public ErrorTask(ChatFragment fragment, boolean wasInit, String error) {
        this.fragment = fragment;
        this.wasInit = wasInit;
        this.error = error;
    }

    @Override
    public void run() {
        if (error == null || error.isEmpty()) {
            fragment.msgDataLayout.setVisibility(View.GONE);
        } else {
            fragment.msgDataText.setText(error);
            fragment.msgDataLayout.setVisibility(View.VISIBLE);
        }
        if (wasInit) {
            fragment.updateEmptyView(!fragment.messages.isEmpty());
        }
    }
}
