/*
 * Root Gson bean for installment purchases, also Serializable for Java serialization. It holds a
 * period bounded by two month strings, plus a list of headers and a list of entries that each
 * carry a due date. Each LancamentoComprasParceladasModel in turn groups
 * RelacaoComprasParceladaModel items per card, and each of those groups DetalheLancamentoModel
 * items. Only getters and setters are defined.
 */
package com.norlevik.faturadigital.model.comprasparceladas;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Entidade principal de Compras Parceladas
 */
public class ComprasParceladasModel implements Serializable {

    /**
     * Changing this value breaks reading instances serialized with the current one.
     */
    private static final long serialVersionUID = -1881528327758818612L;

    /**
     * Both lists start empty. Gson builds the object through the implicit no-argument constructor,
     * so an absent key leaves an empty list rather than null.
     */
    @SerializedName("cabecalho_lancamentos")
    private List<CabecalhoLancamentoModel> cabecalhoLancamentos = new ArrayList<CabecalhoLancamentoModel>();

    @SerializedName("lancamentos")
    private List<LancamentoComprasParceladasModel> lancamentos = new ArrayList<LancamentoComprasParceladasModel>();

    /**
     * Month bounds are kept as received strings, and no format is enforced.
     */
    @SerializedName("mes_final")
    private String mesFinal;

    @SerializedName("mes_inicial")
    private String mesInicial;

    public List<CabecalhoLancamentoModel> getCabecalhoLancamentos() {
        return cabecalhoLancamentos;
    }

    public List<LancamentoComprasParceladasModel> getLancamentos() {
        return lancamentos;
    }

    public String getMesFinal() {
        return mesFinal;
    }

    public String getMesInicial() {
        return mesInicial;
    }

    public void setCabecalhoLancamentos(List<CabecalhoLancamentoModel> cabecalhoLancamentos) {
        this.cabecalhoLancamentos = cabecalhoLancamentos;
    }

    public void setLancamentos(List<LancamentoComprasParceladasModel> lancamentos) {
        this.lancamentos = lancamentos;
    }

    public void setMesFinal(String mesFinal) {
        this.mesFinal = mesFinal;
    }

    public void setMesInicial(String mesInicial) {
        this.mesInicial = mesInicial;
    }

}
