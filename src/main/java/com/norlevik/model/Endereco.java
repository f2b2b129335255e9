/*
 * Immutable address value: all seven fields are final, set once in the constructor and only read
 * through the getters.
 */
package com.norlevik.model;

import java.io.Serializable;

/**
 * A card's billing address, as the digital invoice services return it. Serializable, because it
 * travels inside DadosCartao.
 */
public class Endereco implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the serialized form stable while DadosCartao carries the
	 * address through fragment argument bundles.
	 */
	private static final long serialVersionUID = 1L;

	private final String logradouro;
	private final String numero;
	private final String bairro;
	private final String cidade;
	private final String complemento;
	private final String cep;
	private final String estado;

	/**
	 * Parameter order is not the form's order: bairro and cidade come before complemento, so
	 * callers pass complemento fifth and cep sixth.
	 */
	public Endereco(String logradouro, String numero, String bairro, String cidade, String complemento,
			String cep, String estado) {
		this.logradouro = logradouro;
		this.numero = numero;
		this.bairro = bairro;
		this.cidade = cidade;
		this.complemento = complemento;
		this.cep = cep;
		this.estado = estado;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public String getNumero() {
		return numero;
	}

	public String getBairro() {
		return bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public String getComplemento() {
		return complemento;
	}

	public String getCep() {
		return cep;
	}

	public String getEstado() {
		return estado;
	}
}
