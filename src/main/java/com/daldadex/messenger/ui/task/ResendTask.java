package com.daldadex.messenger.ui.task;

import com.daldadex.messenger.model.ChatMessage;
import com.daldadex.messenger.ui.ChatFragment;

import java.util.List;
import java.util.TimerTask;

/**
 * Sends the messages waiting to be resent, oldest first (the list holds the newest first), and
 * takes each off the list.
 */
public class ResendTask extends TimerTask {
    private final ChatFragment fragment;

    public ResendTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<ChatMessage> pending = fragment.getPendingMessages();
        for (int i = pending.size() - 1; i > -1; i--) {
            fragment.getChatService().sendMessage(pending.get(i));
            fragment.removePendingAt(i);
        }
    }
}
