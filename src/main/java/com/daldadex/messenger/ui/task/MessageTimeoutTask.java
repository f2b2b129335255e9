package com.daldadex.messenger.ui.task;

import android.app.Activity;

import com.daldadex.messenger.model.ChatMessage;
import com.daldadex.messenger.ui.ChatFragment;

import java.util.TimerTask;

/**
 * When a sent message's time is up, lets the fragment check it on the UI thread (still waiting
 * means failed).
 */
public class MessageTimeoutTask extends TimerTask {
    private final Activity activity;
    private final ChatFragment fragment;
    private final ChatMessage message;

    public MessageTimeoutTask(Activity activity, ChatFragment fragment, ChatMessage message) {
        this.activity = activity;
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.onMessageStatusChanged(message);
            }
        });
    }
}
