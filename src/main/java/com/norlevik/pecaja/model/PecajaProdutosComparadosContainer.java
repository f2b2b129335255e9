/*
 * Envelope for a comparison response: produtos_comparados maps to a ProdutosComparados and
 * status_servico to a StatusServico. Both are read and written through plain getters and setters.
 */
package com.norlevik.pecaja.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PecajaProdutosComparadosContainer {
    @Expose
    @SerializedName("produtos_comparados")
    private ProdutosComparados produtosComparados;
    /**
     * StatusServico here is the package-level type, not DetalheProduto.StatusServico, so the two
     * status blocks are not interchangeable.
     */
    @Expose
    @SerializedName("status_servico")
    private StatusServico statusServico;

    public ProdutosComparados getProdutosComparados() {
        return produtosComparados;
    }

    public StatusServico getStatusServico() {
        return statusServico;
    }

    public void setProdutosComparados(ProdutosComparados produtosComparados) {
        this.produtosComparados = produtosComparados;
    }

    public void setStatusServico(StatusServico statusServico) {
        this.statusServico = statusServico;
    }

}
