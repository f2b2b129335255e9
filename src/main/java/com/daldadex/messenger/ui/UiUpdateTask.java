package com.daldadex.messenger.ui;

import com.daldadex.messenger.model.ChatMessage;

import java.util.List;

/**
 * Shows loaded messages on the UI thread: new ones merged in date order, history put first.
 */
public class UiUpdateTask implements Runnable {
    private final ChatFragment fragment;
    private final boolean wasNew;
    private final List<ChatMessage> messages;

    public UiUpdateTask(ChatFragment fragment, boolean wasNew, List<ChatMessage> messages) {
        this.fragment = fragment;
        this.wasNew = wasNew;
        this.messages = messages;
    }

    @Override
    public void run() {
        fragment.showMessages(wasNew, messages);
    }
}
