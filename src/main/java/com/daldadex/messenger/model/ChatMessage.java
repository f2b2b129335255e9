/*
 * Serializable record of one chat message: its text, type, sender fields, status, ids (msgId,
 * clientControl, pkey), device and server dates, a data map, and optional lists of subjects,
 * options or cards. The three list setters also keep the hasItens flag in step with the list they
 * store. copyFrom overwrites the scalar message fields from another instance. A group of short
 * alias accessors reads and writes the same fields under other names. equals compares a fixed
 * subset of fields rather than all of them.
 */
package com.daldadex.messenger.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ChatMessage implements Serializable {
    private String type;
    private String from;
    /**
     * Set by setCards, setSubjects and setOptions to whether their argument is non-null, so
     * whichever of them ran last decides it. For example, setCards(list) followed by
     * setOptions(null) leaves it false even though cards is set.
     */
    private boolean hasItens;
    private String clientControl;
    private String msgId;
    private String agentName;
    private Date dateDevice;
    private Date dateServer;
    private String text;
    private String userType;
    private String status;
    private String cpf;
    private long pkey;
    private Map<String, String> data;
    private boolean ignoreResend;
    private String ref;
    private boolean pending;

    private List<Subject> subjects;
    private CardList cards;
    private List<Option> options;


    public long getPkey() {
        return pkey;
    }

    public void setPkey(long pkey) {
        this.pkey = pkey;
    }

    public void setCards(CardList cards) {
        this.cards = cards;
        this.hasItens = (cards != null);
    }

    /**
     * Copies pkey, cpf, status, userType, text, both dates, agentName, msgId and clientControl by
     * plain assignment, so the Date objects are shared with modelMsg. It then clears subjects.
     * type, from, data, cards, options, ref, pending, ignoreResend and hasItens keep their current
     * values, so hasItens can stay true after subjects is cleared.
     */
    public void copyFrom(ChatMessage modelMsg) {
        setPkey(modelMsg.getPkey());
        setCpf(modelMsg.getCpf());
        setStatus(modelMsg.getStatus());
        setUserType(modelMsg.getUserType());
        setText(modelMsg.getText());
        setDateDevice(modelMsg.getDateDevice());
        setDateServer(modelMsg.getDateServer());
        setAgentName(modelMsg.getAgentName());
        setMsgId(modelMsg.getMsgId());
        setClientControl(modelMsg.getClientControl());
        subjects = null;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public void setDateDevice(Date dateDevice) {
        this.dateDevice = dateDevice;
    }

    public void setSubjects(List<Subject> subjects) {
        this.subjects = subjects;
        this.hasItens = (subjects != null);
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public void setIgnoreResend(boolean ignoreResend) {
        this.ignoreResend = ignoreResend;
    }

    public String getCpf() {
        return cpf;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDateServer(Date dateServer) {
        this.dateServer = dateServer;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
        this.hasItens = (options != null);
    }

    public String getStatus() {
        return status;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserType() {
        return userType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public Date getDateDevice() {
        return dateDevice;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Date getDateServer() {
        return dateServer;
    }

    public void setClientControl(String clientControl) {
        this.clientControl = clientControl;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClientControl() {
        return clientControl;
    }

    public List<Subject> getSubjects() {
        return subjects;
    }

    public CardList getCards() {
        return cards;
    }

    public boolean hasItens() {
        return hasItens;
    }


    public String getFrom() {
        return from;
    }

    public String getType() {
        return type;
    }

    public Map<String, String> getData() {
        return data;
    }

    public List<Option> getOptions() {
        return options;
    }

    /**
     * The following accessors are alternate names over existing fields. sender reads and writes
     * userType, senderId writes from, subtitle writes agentName, key reads clientControl, and date
     * reads dateDevice. choices maps to options, and setChoices goes through setOptions, so
     * hasItens is updated as well.
     */
    public String getSender() { return userType; }
    public void setSender(String sender) { this.userType = sender; }
    public void setSenderId(String senderId) { this.from = senderId; }
    public void setSubtitle(String subtitle) { this.agentName = subtitle; }
    public String getKey() { return clientControl; }
    public String getRef() { return ref; }
    public void setRef(String ref) { this.ref = ref; }
    public boolean isPending() { return pending; }
    public void setPending(boolean pending) { this.pending = pending; }
    public List<Option> getChoices() { return options; }
    public void setChoices(List<Option> choices) { setOptions(choices); }
    public Date getDate() { return dateDevice; }

    /**
     * Compares pkey, userType, both dates, status, text, clientControl and msgId. userType,
     * clientControl, msgId and dateServer may be null on either side, while dateDevice, status and
     * text are dereferenced directly and must be non-null on this object.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares exact classes, so an instance of a subclass never equals a plain ChatMessage.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ChatMessage that = (ChatMessage) o;
        return pkey == that.pkey
                && (userType != null ? userType.equals(that.userType) : that.userType == null)
                && dateDevice.equals(that.dateDevice)
                && (dateServer != null ? dateServer.equals(that.dateServer) : that.dateServer == null)
                && status.equals(that.status)
                && text.equals(that.text)
                && (clientControl != null ? clientControl.equals(that.clientControl) : that.clientControl == null)
                && (msgId != null ? msgId.equals(that.msgId) : that.msgId == null);
    }

    /**
     * Leaves out subjects, cards, options, ref and pending.
     */
    @Override
    public String toString() {
        return "ChatMessage{" +
                "type='" + type + '\'' +
                ", from='" + from + '\'' +
                ", hasItens=" + hasItens +
                ", clientControl='" + clientControl + '\'' +
                ", msgId='" + msgId + '\'' +
                ", agentName='" + agentName + '\'' +
                ", dateDevice=" + dateDevice +
                ", dateServer=" + dateServer +
                ", text='" + text + '\'' +
                ", userType='" + userType + '\'' +
                ", status='" + status + '\'' +
                ", cpf='" + cpf + '\'' +
                ", pkey=" + pkey +
                ", data=" + data +
                ", ignoreResend=" + ignoreResend +
                '}';
    }
}
