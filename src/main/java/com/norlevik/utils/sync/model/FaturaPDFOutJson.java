/*
 * Payload filled by JsonBuilderFaturaPDF. Its snake_case field names are the JSON keys as they
 * stand, and any field left unset is null and omitted by the default Gson in JsonBuilderTemplate.
 */
package com.norlevik.utils.sync.model;

public class FaturaPDFOutJson extends JsonDefault {
    private String data_fatura_fechada;
    private String id_cartao;
    private String numero_cartao;

    public String getData_fatura_fechada() {
        return data_fatura_fechada;
    }

    public String getId_cartao() {
        return id_cartao;
    }

    public String getNumero_cartao() {
        return numero_cartao;
    }

    public void setData_fatura_fechada(String data_fatura_fechada) {
        this.data_fatura_fechada = data_fatura_fechada;
    }

    public void setId_cartao(String id_cartao) {
        this.id_cartao = id_cartao;
    }

    public void setNumero_cartao(String numero_cartao) {
        this.numero_cartao = numero_cartao;
    }
}
