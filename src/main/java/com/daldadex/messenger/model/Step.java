/*
 * Node in a serializable chain of steps. Each Step holds a type, sender, text, event name,
 * optional subjects, options and data, and a nextStep link. Steps therefore form a singly linked
 * sequence, and an Option can also point into it through its own nextStep.
 */
package com.daldadex.messenger.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Step implements Serializable {
    private String type;
    private String from;
    private String id;
    private String text;
    private String event;
    private List<Subject> subjects;
    private List<Option> optionList;
    private Map<String, String> data;
    /**
     * Link to the following step, where null ends the chain. getNext and getNextStep both return
     * it.
     */
    private Step nextStep;
    /**
     * Boxed, so it stays null until setHops is called instead of defaulting to 0.
     */
    private Integer hops;
    private String subType;
    private String endId;
    private String senderId;
    private String title;

    public String getType() {
        return type;
    }

    public void setNextStep(Step nextStep) {
        this.nextStep = nextStep;
    }

    public void setHops(Integer hops) {
        this.hops = hops;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubjects(List<Subject> subjects) {
        this.subjects = subjects;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setOptionList(List<Option> optionList) {
        this.optionList = optionList;
    }

    public String getText() {
        return text;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvent() {
        return event;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Step getNextStep() {
        return nextStep;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public List<Subject> getSubjects() {
        return subjects;
    }

    public Map<String, String> getData() {
        return data;
    }

    public List<Option> getOptionList() {
        return optionList;
    }

    /**
     * Alias of getNextStep.
     */
    public Step getNext() { return nextStep; }
    public String getSubType() { return subType; }
    public String getEndId() { return endId; }
    public String getSenderId() { return senderId; }
    public String getTitle() { return title; }

    /**
     * Prints nextStep through its own toString, so the rest of the chain from this step appears in
     * the output. subType, endId, senderId and title are left out.
     */
    @Override
    public String toString() {
        return "Step{" +
                "type='" + type + '\'' +
                ", from='" + from + '\'' +
                ", id='" + id + '\'' +
                ", text='" + text + '\'' +
                ", event='" + event + '\'' +
                ", subjects=" + subjects +
                ", optionList=" + optionList +
                ", data=" + data +
                ", nextStep=" + nextStep +
                ", hops=" + hops +
                '}';
    }
}
