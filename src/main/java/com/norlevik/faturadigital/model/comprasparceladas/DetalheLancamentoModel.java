/*
 * Serializable Gson bean for one detail entry: a movement date, a description, a sign string and
 * an amount. Beyond plain accessors it offers getValorLancamentoWithSign, which passes the sign
 * and the amount to Utils.getDoubleWithSign so callers get a single value instead of combining the
 * two fields themselves.
 */
package com.norlevik.faturadigital.model.comprasparceladas;

import com.google.gson.annotations.SerializedName;
import com.norlevik.utils.Utils;

import java.io.Serializable;

public class DetalheLancamentoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("data_movimentacao")
    private String dataMovimentacao;

    @SerializedName("descricao_lancamento")
    private String descricaoLancamento;

    @SerializedName("sinal_valor_lancamento")
    private String sinalValorLancamento;

    /**
     * Boxed, and null when valor_lancamento is absent; the signed getter passes it to the helper
     * unchanged.
     */
    @SerializedName("valor_lancamento")
    private Double valorLancamento;

    public String getDataMovimentacao() {
        return dataMovimentacao;
    }

    public String getDescricaoLancamento() {
        return descricaoLancamento;
    }

    public String getSinalValorLancamento() {
        return sinalValorLancamento;
    }

    public Double getValorLancamento() {
        return valorLancamento;
    }

    /**
     * Reads the current field values on every call, so it reflects later setter changes. The
     * result depends on how the helper treats the sign string and a null amount.
     */
    public Double getValorLancamentoWithSign() {
        return Utils.getDoubleWithSign(sinalValorLancamento, valorLancamento);
    }

    public void setDataMovimentacao(String dataMovimentacao) {
        this.dataMovimentacao = dataMovimentacao;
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
