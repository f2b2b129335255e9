/*
 * Serializable Gson bean for one group of entries sharing a due date, holding the per-card
 * relations and a month total with its own sign string. getTotalMesWithSign combines sinalTotalMes
 * and totalMes through Utils.getDoubleWithSign, the same way the detail entry does for its amount.
 */
package com.norlevik.faturadigital.model.comprasparceladas;

import com.google.gson.annotations.SerializedName;
import com.norlevik.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LancamentoComprasParceladasModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("data_vencimento")
    private String dataVencimento;

    /**
     * Starts empty, so a missing relacao_compras_parceladas key leaves an empty list; a setter
     * call can still replace it with null.
     */
    @SerializedName("relacao_compras_parceladas")
    private List<RelacaoComprasParceladaModel> relacaoComprasParceladas = new ArrayList<RelacaoComprasParceladaModel>();

    @SerializedName("sinal_total_mes")
    private String sinalTotalMes;

    @SerializedName("total_mes")
    private Double totalMes;

    public String getDataVencimento() {
        return dataVencimento;
    }

    public List<RelacaoComprasParceladaModel> getRelacaoComprasParceladas() {
        return relacaoComprasParceladas;
    }

    public String getSinalTotalMes() {
        return sinalTotalMes;
    }

    public Double getTotalMes() {
        return totalMes;
    }

    /**
     * Nothing here checks that totalMes matches the sum of the card totals; the value is simply
     * what was read from total_mes.
     */
    public Double getTotalMesWithSign() {
        return Utils.getDoubleWithSign(sinalTotalMes, totalMes);
    }

    public void setDataVencimento(String dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    public void setRelacaoComprasParceladas(List<RelacaoComprasParceladaModel> relacaoComprasParceladas) {
        this.relacaoComprasParceladas = relacaoComprasParceladas;
    }

    public void setSinalTotalMes(String sinalTotalMes) {
        this.sinalTotalMes = sinalTotalMes;
    }

    public void setTotalMes(Double totalMes) {
        this.totalMes = totalMes;
    }

}
