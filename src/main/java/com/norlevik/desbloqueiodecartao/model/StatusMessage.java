package com.norlevik.desbloqueiodecartao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Mensagem que povoa o atributo {@link ServiceStatus}.
 */
public class StatusMessage implements Serializable {

    /**
     * Default do serial version
     */
    private static final long serialVersionUID = 1L;

    /**
     * Código da mensagem
     */
    @Expose
    @SerializedName("codigo_resposta")
    private Integer code;

    /**
     * Null when codigo_resposta is absent. Unboxing it to int then throws NullPointerException.
     */
    public Integer getCode() {
        return code;
    }
}
