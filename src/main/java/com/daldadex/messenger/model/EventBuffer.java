/*
 * Collects Events in arrival order, dropping any event that EventMatcher reports as already
 * buffered. Text events are matched with indexOfText and all others with indexOf. Each add logs
 * whether the event was buffered or ignored, and clear empties the buffer.
 */
package com.daldadex.messenger.model;

import com.daldadex.messenger.log.AppLog;
import com.daldadex.messenger.util.EventMatcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventBuffer implements Serializable {
    private final List<Event> events;

    public EventBuffer() {
        this.events = new ArrayList<Event>();
    }

    public int size() {
        return events.size();
    }

    public Event get(int i) {
        return events.get(i);
    }

    public void add(Event event) {
        // -1 means no matching event is buffered yet
        int i = event.getType().equals("text") ? EventMatcher.indexOfText(events, event) : EventMatcher.indexOf(events, event);
        if(i == -1) {
            AppLog.log("buffering: " + event.getEvent() + " - " + event.getJsonString());
            events.add(event);
        } else {
            AppLog.log("ignoring: " + event.getEvent() + " - " + event.getJsonString());
        }

    }

    public void clear() {
        events.clear();
    }
}
