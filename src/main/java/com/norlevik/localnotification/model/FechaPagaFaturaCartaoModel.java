/*
 * Holds one stored card-bill reminder; Gson fills each field from the JSON key named in its
 * SerializedName annotation.
 */
package com.norlevik.localnotification.model;

import com.google.gson.annotations.SerializedName;

/**
 * Modelo para notificação de fechamento/Pagamento de fatura de cartão
 */
public class FechaPagaFaturaCartaoModel {

    /**
     * Together with numero_cartao, cpf identifies the record that is removed after its
     * notification is posted.
     */
    @SerializedName("cpf")
    private String cpf;

    @SerializedName("data_fechamento")
    private String data_fechamento;

    /**
     * The closing pass reads this as yyyy-MM-dd text and shows it as day/month.
     */
    @SerializedName("data_vencimento")
    private String data_vencimento;

    @SerializedName("nome_cartao")
    private String nome_cartao;

    /**
     * Parsed with Integer.parseInt to become the notification id, so it has to be digits within
     * int range.
     */
    @SerializedName("numero_cartao")
    private String numero_cartao;

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getData_fechamento() {
        return data_fechamento;
    }

    public void setData_fechamento(String data_fechamento) {
        this.data_fechamento = data_fechamento;
    }

    public String getData_vencimento() {
        return data_vencimento;
    }

    public void setData_vencimento(String data_vencimento) {
        this.data_vencimento = data_vencimento;
    }

    public String getNome_cartao() {
        return nome_cartao;
    }

    public void setNome_cartao(String nome_cartao) {
        this.nome_cartao = nome_cartao;
    }

    public String getNumero_cartao() {
        return numero_cartao;
    }

    public void setNumero_cartao(String numero_cartao) {
        this.numero_cartao = numero_cartao;
    }
}
