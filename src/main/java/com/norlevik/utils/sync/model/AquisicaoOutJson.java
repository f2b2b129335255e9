/*
 * Payload for the acquisition services; it extends JsonDefault, so the shared header fields are
 * serialized with it. Three fields carry @SerializedName, so Gson writes them as snake_case keys,
 * while cpf keeps its field name.
 */
package com.norlevik.utils.sync.model;

import com.google.gson.annotations.SerializedName;

public class AquisicaoOutJson extends JsonDefault {

    private String cpf;

    /**
     * For example, setDadosFormalizacao("x") appears in the JSON as "dados_formalizacao":"x".
     */
    @SerializedName("dados_formalizacao")
    private String dadosFormalizacao;

    @SerializedName("dados_proposta")
    private String dadosProposta;

    @SerializedName("id_aquisicao")
    private String idAquisicao;

    public String getCpf() {
        return cpf;
    }

    public String getDadosFormalizacao() {
        return dadosFormalizacao;
    }

    public String getDadosProposta() {
        return dadosProposta;
    }

    public String getIdAquisicao() {
        return idAquisicao;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public void setDadosFormalizacao(String dadosFormalizacao) {
        this.dadosFormalizacao = dadosFormalizacao;
    }

    public void setDadosProposta(String dadosProposta) {
        this.dadosProposta = dadosProposta;
    }

    public void setIdAquisicao(String idAquisicao) {
        this.idAquisicao = idAquisicao;
    }
}
