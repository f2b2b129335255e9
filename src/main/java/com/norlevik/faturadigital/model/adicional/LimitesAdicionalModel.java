/*
 * Holds limit figures bound by Gson from snake_case JSON keys, with plain getters and setters and
 * no logic. Every value, including the limit amounts, is kept as the raw string received, so any
 * numeric parsing or formatting is left to the caller. The @Expose marks take effect only when the
 * Gson instance is built to exclude fields without that annotation. A default Gson binds all six
 * fields regardless.
 */
package com.norlevik.faturadigital.model.adicional;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LimitesAdicionalModel {

    /**
     * Total and available amounts arrive as separate string fields, and nothing in this class
     * checks how they relate to each other.
     */
    @SerializedName("limite_cash_nacional_total")
    @Expose
    private String limiteCashNacionalTotal;
    @SerializedName("limite_cash_nacional_total_disponivel")
    @Expose
    private String limiteCashNacionalTotalDisponivel;
    @SerializedName("limite_gasto_disponivel")
    @Expose
    private String limiteGastoDisponivel;
    @SerializedName("limite_gastos")
    @Expose
    private String limiteGastos;
    @SerializedName("nome_cartao")
    @Expose
    private String nomeCartao;
    @SerializedName("org")
    @Expose
    private String org;

    public String getLimiteCashNacionalTotal() {
        return limiteCashNacionalTotal;
    }

    public String getLimiteCashNacionalTotalDisponivel() {
        return limiteCashNacionalTotalDisponivel;
    }

    public String getLimiteGastoDisponivel() {
        return limiteGastoDisponivel;
    }

    public String getLimiteGastos() {
        return limiteGastos;
    }

    public String getNomeCartao() {
        return nomeCartao;
    }

    public String getOrg() {
        return org;
    }

    public void setLimiteCashNacionalTotal(String limiteCashNacionalTotal) {
        this.limiteCashNacionalTotal = limiteCashNacionalTotal;
    }

    public void setLimiteCashNacionalTotalDisponivel(String limiteCashNacionalTotalDisponivel) {
        this.limiteCashNacionalTotalDisponivel = limiteCashNacionalTotalDisponivel;
    }

    public void setLimiteGastoDisponivel(String limiteGastoDisponivel) {
        this.limiteGastoDisponivel = limiteGastoDisponivel;
    }

    public void setLimiteGastos(String limiteGastos) {
        this.limiteGastos = limiteGastos;
    }

    public void setNomeCartao(String nomeCartao) {
        this.nomeCartao = nomeCartao;
    }

    public void setOrg(String org) {
        this.org = org;
    }

}
