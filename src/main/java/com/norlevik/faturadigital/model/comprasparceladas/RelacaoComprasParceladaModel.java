/*
 * Serializable Gson bean that groups the detail entries of one card, identified by card number and
 * holder name, together with that card's total and its sign string.
 * LancamentoComprasParceladasModel holds a list of these beans, and each one holds its
 * DetalheLancamentoModel items in detalheLancamentos. Unlike the detail and due-date beans, it has
 * no getter that combines the sign with the total, so callers must read both fields.
 */
package com.norlevik.faturadigital.model.comprasparceladas;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RelacaoComprasParceladaModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so an absent detalhe_lancamentos key leaves an empty list instead of null.
     */
    @SerializedName("detalhe_lancamentos")
    private List<DetalheLancamentoModel> detalheLancamentos = new ArrayList<DetalheLancamentoModel>();

    @SerializedName("nome_titular")
    private String nomeTitular;

    @SerializedName("numero_cartao")
    private String numeroCartao;

    /**
     * Sign and total arrive under separate keys; totalLancamentosCartao is boxed and stays null
     * when its key is absent.
     */
    @SerializedName("sinal_total_lancamentos_cartao")
    private String sinalTotalLancamentosCartao;

    @SerializedName("total_lancamentos_cartao")
    private Double totalLancamentosCartao;

    public List<DetalheLancamentoModel> getDetalheLancamentos() {
        return detalheLancamentos;
    }

    public String getNomeTitular() {
        return nomeTitular;
    }

    public String getNumeroCartao() {
        return numeroCartao;
    }

    public String getSinalTotalLancamentosCartao() {
        return sinalTotalLancamentosCartao;
    }

    public Double getTotalLancamentosCartao() {
        return totalLancamentosCartao;
    }

    public void setDetalheLancamentos(List<DetalheLancamentoModel> detalheLancamentos) {
        this.detalheLancamentos = detalheLancamentos;
    }

    public void setNomeTitular(String nomeTitular) {
        this.nomeTitular = nomeTitular;
    }

    public void setNumeroCartao(String numeroCartao) {
        this.numeroCartao = numeroCartao;
    }

    public void setSinalTotalLancamentosCartao(String sinalTotalLancamentosCartao) {
        this.sinalTotalLancamentosCartao = sinalTotalLancamentosCartao;
    }

    public void setTotalLancamentosCartao(Double totalLancamentosCartao) {
        this.totalLancamentosCartao = totalLancamentosCartao;
    }

}
