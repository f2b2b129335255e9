/*
 * Holds the data of one service chat in Java-serializable form: the subject, the chosen card and
 * its index, the user's message, the reason, the customer's name and the country. Each field is
 * read and written only through its own accessor. Nothing is validated, and no defaults exist
 * beyond Java's own.
 */
package com.norlevik.model;

import java.io.Serializable;

/**
 * O Chat Atendimento contem os dados basicos do atendimento e tambem a mensagem enviada pelo
 * usuário.
 */
public class ChatAtendimento implements Serializable {
    /**
     * Serialized copies carry this value, and deserializing throws InvalidClassException when it
     * differs from the reading class's value.
     */
    private static final long serialVersionUID = 1L;
    private String assunto;
    private String cartaoSelecionado;
    /**
     * An int, so it reads 0 until setIndiceCartao runs, and that 0 looks the same as a real index
     * of 0; the String fields start as null instead.
     */
    private int IndiceCartao;
    private String mensagemUsuario;
    private String motivo;
    private String nomeCliente;
    private String Pais;

    public String getAssunto() {
        return assunto;
    }

    public String getCartaoSelecionado() {
        return cartaoSelecionado;
    }

    public int getIndiceCartao() {
        return IndiceCartao;
    }

    public String getMensagemUsuario() {
        return mensagemUsuario;
    }

    public String getMotivo() {
        return motivo;
    }

    public String getNomeCliente() {
        return nomeCliente;
    }

    public String getPais() {
        return Pais;
    }

    public void setAssunto(String assunto) {
        this.assunto = assunto;
    }

    public void setCartaoSelecionado(String cartaoSelecionado) {
        this.cartaoSelecionado = cartaoSelecionado;
    }

    public void setIndiceCartao(int indiceCartao) {
        this.IndiceCartao = indiceCartao;
    }

    public void setMensagemUsuario(String mensagemUsuario) {
        this.mensagemUsuario = mensagemUsuario;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    public void setPais(String pais) {
        this.Pais = pais;
    }
}
