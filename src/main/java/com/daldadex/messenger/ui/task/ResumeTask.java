package com.daldadex.messenger.ui.task;

import android.app.Activity;

import com.daldadex.messenger.ui.ChatFragment;

import java.util.TimerTask;

/**
 * After a resume: reconnects when the service is down, then starts polling, which joins the
 * session (on the UI thread).
 */
public class ResumeTask extends TimerTask {
    private final ChatFragment fragment;

    public ResumeTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isServiceReady()) {
                    fragment.onReconnect();
                }
                fragment.startPolling();
            }
        });
    }
}
