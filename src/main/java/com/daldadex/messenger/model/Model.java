/*
 * Typed container: the constructor fixes a modelType from a closed set, and the instance then
 * holds whichever ChatMessage, Subject, Option, card map, Step, or lists of messages, subjects or
 * options the caller sets. setStep keeps the previous step as lastStep, and getOptions prefers the
 * current step's options over the model's own list. The static createChatMessage builds a new
 * customer text message with a fresh clientControl id and the current time.
 */
package com.daldadex.messenger.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Model implements Serializable {

    private ChatMessage chatMessage;
    private Contact contact;
    private Subject subject;
    private Step lastStep;
    private Step step;
    private Option option;
    private Map<String, String> card;

    private List<ChatMessage> chatMessageList;
    private List<Contact> contactList;
    private List<Subject> subjectList;
    private List<Option> optionList;

    private String modelType;
    private String text;
    private String from;
    private String optionsTitle;


    /**
     * Rejects null, empty and any name outside the nine accepted by isValidType with
     * IllegalArgumentException, so every instance has one of those types. For example, new
     * Model("chat_message") succeeds while new Model("message") throws.
     */
    public Model(String modelType) {
        if(!isValidType(modelType)) {
            throw new IllegalArgumentException(modelType + " nao e um tipo definido para " + this.getClass().getName());
        }
        this.modelType = modelType;
    }

    /**
     * Builds a customer text message with status "waiting", the current time as dateDevice, an
     * empty msgId and a random UUID string as clientControl. equals and getKey both rely on that
     * clientControl value.
     */
    public static ChatMessage createChatMessage(String text) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setText(text);
        chatMessage.setUserType("customer");
        chatMessage.setType("text");
        chatMessage.setStatus("waiting");
        chatMessage.setDateDevice(Calendar.getInstance().getTime());
        chatMessage.setMsgId("");
        // this UUID is built but never used
        new UUID(System.nanoTime(), (new Random(System.currentTimeMillis())).nextLong());
        // randomUUID yields a new value on each call, so two messages with the same text still get
        // distinct clientControl keys.
        chatMessage.setClientControl(UUID.randomUUID().toString());
        return chatMessage;
    }

    private boolean isValidType(String modelType) {
        // TextUtils.isEmpty is true for both null and "", so either one falls through to false.
        if(!TextUtils.isEmpty(modelType)) {
            if (modelType.equals("chat_message")
                    || modelType.equals("contact")
                    || modelType.equals("subject")

                    || modelType.equals("chat_message_list")
                    || modelType.equals("contact_list")
                    || modelType.equals("subject_list")

                    || modelType.equals("join_object")
                    || modelType.equals("option_list")
                    || modelType.equals("validate_object")
                    ) {
                return  true;
            }
        }
        return false;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    public void setOption(Option option) {
        this.option = option;
    }

    /**
     * Moves the step being replaced into lastStep before storing the new one. After setStep(a)
     * then setStep(b), getStep() is b and getLastStep() is a. A single call on a fresh Model
     * leaves lastStep null.
     */
    public void setStep(Step step) {
        this.lastStep = this.step;
        this.step = step;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public void setChatMessageList(List<ChatMessage> chatMessageList) {
        this.chatMessageList = chatMessageList;
    }

    public void setCard(Map<String, String> card) {
        this.card = card;
    }

    public Subject getSubject() {
        return subject;
    }

    public void setSubjectList(List<Subject> subjectList) {
        this.subjectList = subjectList;
    }

    public Step getStep() {
        return step;
    }

    public void setOptionList(List<Option> optionList) {
        this.optionList = optionList;
    }

    public List<ChatMessage> getChatMessageList() {
        return chatMessageList;
    }

    public List<Subject> getSubjectList() {
        return subjectList;
    }

    public String getModelType() {
        return modelType;
    }

    public Map<String, String> getCard() {
        return card;
    }

    public Step getLastStep() {
        return lastStep;
    }

    public List<Option> getOptionList() {
        return optionList;
    }

    public Option getOption() {
        return option;
    }

    /**
     * Alternate names over the same fields. getMessage and setMessage use chatMessage,
     * createMessage delegates to createChatMessage, getCardInfo returns card, and getSubjects
     * returns subjectList.
     */
    public ChatMessage getMessage() { return chatMessage; }
    public void setMessage(ChatMessage message) { this.chatMessage = message; }
    public static ChatMessage createMessage(String text) { return createChatMessage(text); }
    public Map<String, String> getCardInfo() { return card; }
    public List<Subject> getSubjects() { return subjectList; }
    /** The options of the current step; the model's own list when the step has none. */
    public List<Option> getOptions() { return step != null && step.getOptionList() != null ? step.getOptionList() : optionList; }
    /** The step being carried out. */
    public Step getAction() { return step; }
    public void setOptionsTitle(String optionsTitle) { this.optionsTitle = optionsTitle; }

    /**
     * Leaves out optionsTitle.
     */
    @Override
    public String toString() {
        return "Model{" +
                "chatMessage=" + chatMessage +
                ", contact=" + contact +
                ", subject=" + subject +
                ", lastStep=" + lastStep +
                ", step=" + step +
                ", option=" + option +
                ", card=" + card +
                ", chatMessageList=" + chatMessageList +
                ", contactList=" + contactList +
                ", subjectList=" + subjectList +
                ", optionList=" + optionList +
                ", modelType='" + modelType + '\'' +
                ", text='" + text + '\'' +
                ", from='" + from + '\'' +
                '}';
    }
}
