/*
 * Payload filled by JsonBuilderComprasParceladas. Gson writes its three string fields under the
 * snake_case keys id_cartao, mes_inicio and mes_fim, alongside the inherited JsonDefault header
 * fields.
 */
package com.norlevik.utils.sync.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ComprasParceladasJsonEntity extends JsonDefault {

    @Expose
    @SerializedName("id_cartao")
    private String idCartao;

    @Expose
    @SerializedName("mes_fim")
    private String mesFim;

    @Expose
    @SerializedName("mes_inicio")
    private String mesInicio;

    public String getIdCartao() {
        return idCartao;
    }

    public String getMesFim() {
        return mesFim;
    }

    public String getMesInicio() {
        return mesInicio;
    }

    public void setIdCartao(String idCartao) {
        this.idCartao = idCartao;
    }

    public void setMesFim(String mesFim) {
        this.mesFim = mesFim;
    }

    public void setMesInicio(String mesInicio) {
        this.mesInicio = mesInicio;
    }
}
