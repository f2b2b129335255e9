package com.daldadex.messenger.ui;

import android.view.View;

/**
 * A tap on the input shows its cursor.
 */
public class InputClickListener implements View.OnClickListener {
    private final ChatFragment fragment;

    public InputClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.messageInput.setCursorVisible(true);
    }
}
