/*
 * Serializable record of a named event with its JSON payload string, a clientControl key and a
 * type. All four are set only in the constructor and then only read. EventBuffer checks the type
 * to pick how duplicates are detected, treating "text" apart from the rest.
 */
package com.daldadex.messenger.model;

import java.io.Serializable;

public class Event implements Serializable{
    private String event;
    private String jsonString;
    private String clientControl;
    private String type;

    public Event(String event, String jsonString, String clientControl, String type) {
        this.event = event;
        this.jsonString = jsonString;
        this.clientControl = clientControl;
        this.type = type;
    }

    public String getEvent() {
        return event;
    }

    public String getJsonString() {
        return jsonString;
    }

    public String getClientControl() {
        return clientControl;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Event{" +
                "event='" + event + '\'' +
                ", jsonString='" + jsonString + '\'' +
                ", clientControl='" + clientControl + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
