/*
 * Gson model for one entry of status_servico.mensagens, holding codigo_resposta as a boxed Integer
 * that is null when the key is absent.
 */
package com.norlevik.programapontos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseMessage {

    @SerializedName("codigo_resposta")
    @Expose
    private Integer responseCode;

    /**
     * 
     * @return
     *     The responseCode
     */
    public Integer getResponseCode() {
        return responseCode;
    }

}
