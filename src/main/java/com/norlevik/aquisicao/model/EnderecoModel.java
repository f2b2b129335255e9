/*
 * Holds the seven address fields as plain strings, each with a getter and a setter that do no
 * checks, so any field may be null or empty until the address step fills it.
 */
package com.norlevik.aquisicao.model;

import java.io.Serializable;

/**
 * Address typed on the address step, filled by the CEP lookup or the location, and sent with the
 * proposal.
 */
public class EnderecoModel implements Serializable {

	/**
	 * Kept fixed so serialized copies still match this class; change it only when the field layout
	 * stops being compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String cep;
	private String logradouro;
	private String numero;
	private String complemento;
	private String bairro;
	private String cidade;
	private String uf;

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

}
