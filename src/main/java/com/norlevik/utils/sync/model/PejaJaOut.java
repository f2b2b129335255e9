/*
 * Request body for the Peça Já services, filled only through setters. The inherited JsonDefault
 * fields carry the common values.
 */
package com.norlevik.utils.sync.model;

/**
 * Body of the Peça Já services. Keys are the field names; each service sends only the leading
 * fields it needs, and Gson leaves the null ones out.
 */
public class PejaJaOut extends JsonDefault {
    /**
     * Every value is a String, page numbers and amounts included, so the caller formats each one
     * before setting it.
     */
    private String pagina;
    private String ocorrencia;
    private String id_categoria;
    private String valor_renda;
    private String bandeira;
    private String body;
    private String id_produto;
    private String numero_cartao;
    /**
     * These four keys keep their lowercase p even though the setters capitalise it. Serialization
     * reads the fields, not the setter names.
     */
    private String pAgencia;
    private String pConta;
    private String pDac;
    private String pSenha;

    /**
     * There are no getters: the values are read back only when the object is serialized into the
     * body.
     */
    public void setPagina(String pagina) {
        this.pagina = pagina;
    }

    public void setOcorrencia(String ocorrencia) {
        this.ocorrencia = ocorrencia;
    }

    public void setId_categoria(String id_categoria) {
        this.id_categoria = id_categoria;
    }

    public void setValor_renda(String valor_renda) {
        this.valor_renda = valor_renda;
    }

    public void setBandeira(String bandeira) {
        this.bandeira = bandeira;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setId_produto(String id_produto) {
        this.id_produto = id_produto;
    }

    public void setNumero_cartao(String numero_cartao) {
        this.numero_cartao = numero_cartao;
    }

    public void setPAgencia(String pAgencia) {
        this.pAgencia = pAgencia;
    }

    public void setPConta(String pConta) {
        this.pConta = pConta;
    }

    public void setPDac(String pDac) {
        this.pDac = pDac;
    }

    public void setPSenha(String pSenha) {
        this.pSenha = pSenha;
    }
}
