/*
 * Gson model for status_servico, holding the mensagens array as ResponseMessage objects; the list
 * is null when the key is absent.
 */
package com.norlevik.programapontos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceStatus {

    @SerializedName("mensagens")
    @Expose
    private List<ResponseMessage> messages;

    /**
     * 
     * @return
     *     The messages
     */
    public List<ResponseMessage> getMessages() {
        return messages;
    }

}
