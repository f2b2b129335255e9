/*
 * Serializable reply from a microservice, holding a status, one CardInfo result and a list of
 * results. Only serviceStatus carries @Expose and a JSON name, so a Gson set to honor @Expose
 * skips result and results.
 */
package com.norlevik.desbloqueiodecartao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Resposta de um microserviço
 */
public class ServiceResponse implements Serializable {

    /**
     * Default do serial version
     */
    private static final long serialVersionUID = 1L;

    /**
     * Status do serviço executado
     */
    @Expose
    @SerializedName("status_servico")
    private ServiceStatus serviceStatus;

    private CardInfo result;

    /**
     * Starts as an empty list rather than null. getResults hands back this live list, so changes
     * made by callers change this object.
     */
    private List<CardInfo> results = new ArrayList<CardInfo>();

    public ServiceStatus getServiceStatus() {
        return serviceStatus;
    }

    public void setResult(CardInfo result) {
        this.result = result;
    }

    public List<CardInfo> getResults() {
        return results;
    }

    public CardInfo getResult() {
        return result;
    }
}
