/*
 * Serializable bag of connection and user settings: tenant, recipient, cpf, session id, socket
 * URL, environment, channel, app id, device token, font family and a CardList. Callers fill it
 * through setters, and isValid checks that four required values are present. Several alias getters
 * expose the same fields under other names, such as getSessionId for sessao and getServerUrl for
 * socketUrl.
 */
package com.daldadex.messenger.model;

import android.text.TextUtils;

import com.daldadex.messenger.util.CpfFormatter;

import java.io.Serializable;

public class ModelParams implements Serializable{

    private String agencia;
    private String conta;
    private String dac;
    private String segmento;
    private String chpras;
    private String emissor;

    private String canal;
    private String userName;
    private String userId;
    private String cpf;
    private String msgId;
    private long clientControl;
    private String tenantId;
    private String to;
    private String appName;
    private String data;
    private String session;
    private String socketUrl;
    private String sessao;
    private String origem;
    private String ambiente;
    private long timeoutSession;
    private CardList cards;
    private String appId;
    private String tokenDevice;
    private String fontFamily;

    /**
     * Private and read only by isValid, so to can be set from outside but not read back.
     */
    private String getTo() {
        return to;
    }

    public String getSegmento() {
        return segmento;
    }

    public void setCards(CardList cards) {
        this.cards = cards;
    }

    public void setSegmento(String segmento) {
        this.segmento = TextUtils.isEmpty(segmento) ? "" : segmento;
        this.segmento = segmento;
    }

    public String getCanal() {
        return canal;
    }

    public void setCanal(String canal) {
        this.canal = canal;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
    }

    public void setSessao(String sessao) {
        this.sessao = sessao;
    }

    public void setAmbiente(String ambiente) {
        this.ambiente = ambiente;
    }

    public String getAmbiente() {
        return ambiente;
    }

    public long getTimeoutSession() {
        return timeoutSession;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTokenDevice(String tokenDevice) {
        this.tokenDevice = tokenDevice;
    }

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    public CardList getCards() {
        return cards;
    }

    /**
     * True only when tenantId, to and sessao are non-empty and CpfFormatter.format(cpf) returns a
     * non-empty string. TextUtils.isEmpty treats null and "" alike, so a missing value and an
     * empty one both fail. For example, with everything else set, sessao "" makes the result
     * false.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(getTenantId())
                && !TextUtils.isEmpty(getTo())
                && !TextUtils.isEmpty(CpfFormatter.format(cpf))
                && !TextUtils.isEmpty(getSessao())
                ;
    }

    public String getAppId() {
        return appId;
    }

    public String getTokenDevice() {
        return tokenDevice;
    }

    public String getOrigem() {
        return origem;
    }

    public String getSessao() {
        return sessao;
    }

    /**
     * Alternate names over existing fields. getSessionId returns sessao and getEnvironment returns
     * ambiente. getServerUrl and setServerUrl read and write socketUrl, the same field behind
     * getSocketUrl and setSocketUrl.
     */
    public String getSessionId() { return sessao; }
    public String getEnvironment() { return ambiente; }
    public String getServerUrl() { return socketUrl; }
    public void setServerUrl(String serverUrl) { this.socketUrl = serverUrl; }
    public String getUserId() { return userId; }
    /** The customer's id in the chat: the cpf, which the steps name as the sender of the customer's lines. */
    public String getChatId() { return cpf; }
    public String getFontFamily() { return fontFamily; }
    public void setFontFamily(String fontFamily) { this.fontFamily = fontFamily; }

    /**
     * Prints every field except fontFamily.
     */
    @Override
    public String toString() {
        return "ModelParams [agencia=" + agencia + ", conta=" + conta + ", dac=" + dac + ", segmento=" + segmento
                + ", chpras=" + chpras + ", emissor=" + emissor + ", canal=" + canal + ", userName=" + userName + ", userId=" + userId
                + ", cpf=" + cpf + ", msgId=" + msgId + ", clientControl=" + clientControl + ", tenantId=" + tenantId + ", to=" + to
                + ", appName=" + appName + ", data=" + data + ", session=" + session + ", socketUrl=" + socketUrl + ", sessao=" + sessao
                + ", origem=" + origem + ", ambiente=" + ambiente + ", timeoutSession=" + timeoutSession + ", cards=" + cards
                + ", appId=" + appId + ", tokenDevice=" + tokenDevice + "]";
    }
}
