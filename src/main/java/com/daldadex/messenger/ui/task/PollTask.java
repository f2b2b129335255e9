/*
 * Timer task that, on each run, asks the fragment for its chat service and reconnects it only
 * while it reports no connection.
 */
package com.daldadex.messenger.ui.task;

import com.daldadex.messenger.service.ChatService;
import com.daldadex.messenger.ui.ChatFragment;

import java.util.TimerTask;

/**
 * Each poll connects the service again when its link has dropped.
 */
public class PollTask extends TimerTask {
    private final ChatFragment fragment;

    public PollTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ChatService service = fragment.getChatService();
        // The service is null until the fragment has one; such runs simply do nothing.
        if (service != null && !service.isConnected()) {
            service.reconnect();
        }
    }
}
