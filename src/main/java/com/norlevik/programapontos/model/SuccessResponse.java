/*
 * Gson model for status_ponto, exposing sucesso as a boxed Boolean that is null when absent, so
 * unboxing it without a check would throw.
 */
package com.norlevik.programapontos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessResponse {

    @SerializedName("sucesso")
    @Expose
    private Boolean success;

    /**
     * 
     * @return
     *     The success
     */
    public Boolean getSuccess() {
        return success;
    }

}
