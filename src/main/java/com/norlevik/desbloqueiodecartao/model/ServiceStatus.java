package com.norlevik.desbloqueiodecartao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Status retornado pelo microserviço.
 */
public class ServiceStatus implements Serializable {

    /**
     * Default do serial version
     */
    private static final long serialVersionUID = 1L;

    /**
     * Lista de mensagens retornadas pelo sistema
     */
    @Expose
    @SerializedName("mensagens")
    private List<StatusMessage> messages;

    /**
     * Whether the whole operation was accepted.
     */
    @Expose
    private boolean success;

    /**
     * Null, not an empty list, when mensagens is missing from the reply.
     */
    public List<StatusMessage> getMessages() {
        return messages;
    }

    public boolean isSuccess() {
        return success;
    }
}
