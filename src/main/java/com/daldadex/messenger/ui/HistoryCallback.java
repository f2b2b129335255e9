/*
 * Adapts HistoryLoader results to the fragment's onMessagesLoaded, always with wasNew false, since
 * history pages hold older messages.
 */
package com.daldadex.messenger.ui;

import com.daldadex.messenger.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a history page, or its failure, to the fragment.
 */
public class HistoryCallback {
    private final ChatFragment fragment;

    public HistoryCallback(ChatFragment fragment) {
        this.fragment = fragment;
    }

    public void onLoaded(List<ChatMessage> messages) {
        fragment.onMessagesLoaded(messages, false, false);
    }

    public void onError() {
        // A failed page reaches the fragment as an empty list with error set.
        fragment.onMessagesLoaded(new ArrayList<ChatMessage>(), true, false);
    }
}
