/*
 * Serializable holder for seven String fields (nome, cpf, data_nascimento, celular with
 * ddd_celular, email, id_produto). Each field has a getter and a setter and no validation.
 */
package com.norlevik.pecaja.model;

import java.io.Serializable;

public class CincoCamposModel implements Serializable {

	public String getCelular() {
		return celular;
	}

	public String getCpf() {
		return cpf;
	}

	public String getDataDeNascimento() {
		return data_nascimento;
	}

	public String getDddCelular() {
		return ddd_celular;
	}

	public String getEmail() {
		return email;
	}

	public String getIdProduto() {
		return id_produto;
	}

	public String getNome() {
		return nome;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	/**
	 * Pairs with getDataDeNascimento. The setter and getter names differ, so look for both when
	 * renaming.
	 */
	public void setDataNascimento(String dataNascimento) {
		this.data_nascimento = dataNascimento;
	}

	public void setDddCelular(String dDDCelular) {
		this.ddd_celular = dDDCelular;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setIdProduto(String idProduto) {
		this.id_produto = idProduto;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	private String celular;

	private String cpf;
	private String data_nascimento;
	private String ddd_celular;
	private String email;
	private String id_produto;

	private String nome;

	/**
	 * Java serialization compares this value on read, and changing it rejects streams written with
	 * the old value.
	 */
	private static final long serialVersionUID = 1L;
}
