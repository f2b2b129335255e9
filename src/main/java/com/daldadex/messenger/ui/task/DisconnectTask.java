/*
 * Timer task that, when it fires, shows the fragment's no-connection error, unless the fragment
 * has lost its activity.
 */
package com.daldadex.messenger.ui.task;

import com.daldadex.messenger.ui.ChatFragment;
import com.norlevik.activity.R;

import java.util.TimerTask;

/**
 * Shows the chat as offline once the disconnect has lasted.
 */
public class DisconnectTask extends TimerTask {
    private final ChatFragment fragment;

    public DisconnectTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A fragment without an activity cannot resolve its strings, so the task does nothing
        // then.
        if (fragment.getActivity() != null) {
            fragment.showError(fragment.getString(R.string.no_infra_connection_available), false);
        }
    }
}
