/*
 * Holds the invoice closing and payment notification entries that Gson reads from the
 * "fechamento_fatura_cartao" array.
 */
package com.norlevik.localnotification.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Lista de notificações de fechamento/pagamento de fatura, uma por CPF e cartão
 */
public class FechaPagaFaturaModel {

    /**
     * Starts as an empty list, so a model created in code without calling the setter returns an
     * empty list, not null.
     */
    @SerializedName("fechamento_fatura_cartao")
    private ArrayList<FechaPagaFaturaCartaoModel> fechamentoFaturaCartaoModel = new ArrayList<>();

    public ArrayList<FechaPagaFaturaCartaoModel> getFechamentoFaturaCartaoModel() {
        return fechamentoFaturaCartaoModel;
    }

    /**
     * Replaces the list with the one given; the getter then returns that same instance.
     */
    public void setFechamentoFaturaCartaoModel(ArrayList<FechaPagaFaturaCartaoModel> fechamentoFaturaCartaoModel) {
        this.fechamentoFaturaCartaoModel = fechamentoFaturaCartaoModel;
    }
}
