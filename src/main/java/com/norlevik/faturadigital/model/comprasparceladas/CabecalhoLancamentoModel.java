/*
 * Serializable Gson bean that keeps a description, a sign string and an amount as separate fields,
 * exactly as they arrive in snake_case JSON. No method here combines the sign with the amount.
 */
package com.norlevik.faturadigital.model.comprasparceladas;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Cabeçalho do detalhe do lançamento
 */
public class CabecalhoLancamentoModel implements Serializable {

    /**
     * Fixed serial version; changing it makes instances serialized with the current value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("descricao_lancamento")
    private String descricaoLancamento;

    @SerializedName("sinal_valor_lancamento")
    private String sinalValorLancamento;

    /**
     * Boxed Double, so it stays null when the JSON has no valor_lancamento key.
     */
    @SerializedName("valor_lancamento")
    private Double valorLancamento;

    public String getDescricaoLancamento() {
        return descricaoLancamento;
    }

    public String getSinalValorLancamento() {
        return sinalValorLancamento;
    }

    public Double getValorLancamento() {
        return valorLancamento;
    }

    public void setDescricaoLancamento(String descricaoLancamento) {
        this.descricaoLancamento = descricaoLancamento;
    }

    public void setSinalValorLancamento(String sinalValorLancamento) {
        this.sinalValorLancamento = sinalValorLancamento;
    }

    public void setValorLancamento(Double valorLancamento) {
        this.valorLancamento = valorLancamento;
    }

}
