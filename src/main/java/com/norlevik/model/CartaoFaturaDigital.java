/*
 * A Serializable holder for a card's image, name and final-number text, with a constructor, plain
 * accessors and no other logic.
 */
package com.norlevik.model;

import java.io.Serializable;

public class CartaoFaturaDigital implements Serializable {

	/**
	 * Java serialization checks this value, so changing it makes instances serialized earlier fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = -6612695680054941686L;

	private String imagem;

	private String nome;

	private String numeroFinalCartao;

	public CartaoFaturaDigital(String imagem, String nome, String numeroFinalCartao) {
		super();
		this.imagem = imagem;
		this.nome = nome;
		this.numeroFinalCartao = numeroFinalCartao;
	}

	public String getImagem() {
		return imagem;
	}

	public String getNome() {
		return nome;
	}

	public String getNumeroFinalCartao() {
		return numeroFinalCartao;
	}

	public void setImagem(String imagem) {
		this.imagem = imagem;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setNumeroFinalCartao(String numeroFinalCartao) {
		this.numeroFinalCartao = numeroFinalCartao;
	}

}
