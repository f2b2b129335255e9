package com.norlevik.faturadigital.model.comprasparceladas;

import com.google.gson.annotations.SerializedName;
import com.norlevik.timeline.model.ParseTimeLine.MensagensModel;
import com.norlevik.timeline.model.ParseTimeLine.StatusModel;

import java.io.Serializable;

/**
 * Reply of the instalment-purchases service: the service status and the purchases of the
 * requested period.
 */
public class ObterComprasParceladasModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("status_servico")
    private StatusModel statusServico;

    @SerializedName("compras_parceladas")
    private ComprasParceladasModel comprasParceladas;

    public ComprasParceladasModel getComprasParceladas() {
        return comprasParceladas;
    }

    /**
     * True when the service answered with success for the instalment purchases but sent none.
     */
    public boolean hasNoComprasParceladas() {
        return statusServico != null && statusServico.isServiceSuccess(MensagensModel.API_COMPRAS_PARCELADAS)
                && (comprasParceladas == null || comprasParceladas.getLancamentos() == null
                        || comprasParceladas.getLancamentos().isEmpty());
    }
}
