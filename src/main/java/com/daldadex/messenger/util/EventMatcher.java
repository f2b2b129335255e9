package com.daldadex.messenger.util;

import android.text.TextUtils;

import com.daldadex.messenger.model.ChatMessage;
import com.daldadex.messenger.model.Event;

import java.util.List;

/**
 * Finds the entry of a list that stands for the same message or event, so lists hold no repeats.
 */
public class EventMatcher {

    /**
     * The first message with the same key (clientControl), or -1.
     */
    public static int indexOf(List<ChatMessage> messages, ChatMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (message.getKey() != null && message.getKey().equals(messages.get(i).getKey())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The first event with the same name and the same payload (a second join of the same
     * session), or -1.
     */
    public static int indexOf(List<Event> events, Event event) {
        for (int i = 0; i < events.size(); i++) {
            Event e = events.get(i);
            if (e.getEvent().equals(event.getEvent()) && e.getJsonString().equals(event.getJsonString())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * For text messages: the first event with the same name and the same clientControl, so a
     * message is buffered once whatever its status, or -1.
     */
    public static int indexOfText(List<Event> events, Event event) {
        for (int i = 0; i < events.size(); i++) {
            Event e = events.get(i);
            if (e.getEvent().equals(event.getEvent()) && TextUtils.equals(e.getClientControl(), event.getClientControl())) {
                return i;
            }
        }
        return -1;
    }
}
