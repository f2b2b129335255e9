package com.daldadex.messenger.service;

import android.content.Context;

import com.daldadex.messenger.model.ChatMessage;
import com.daldadex.messenger.model.Model;

import java.util.List;

/**
 * The screen a ChatService reports to.
 */
public interface ChatView {

    /** A server event ("message", "joined", a status, ...) or "connect"/"disconnect"; model may be null. */
    void onChatEvent(String eventName, Model model);

    /** Messages of a history page or of a server request; wasNew for those after the anchor. */
    void onMessagesLoaded(List<ChatMessage> messages, boolean error, boolean wasNew);

    void onMessageStatusChanged(ChatMessage message);

    boolean isConnected();

    Context getHostContext();

    void onReconnect();

    boolean isServiceReady();
}
