/*
 * Read-only holder of fifteen String fields, from cpf and rg with its issuer and uf to parents'
 * names, naturalidade and telefone. It has no setters or constructor logic, so values arrive
 * through reflection. Unlike the container that holds it, it is not Serializable.
 */
package com.norlevik.pecaja.model;

public class DadosComplementaresResultModel {
	public String getCpf() {
		return cpf;
	}

	public String getData_nascimento() {
		return data_nascimento;
	}

	public String getDdd_telefone() {
		return ddd_telefone;
	}

	public String getEmail() {
		return email;
	}

	public String getNacionalidade() {
		return nacionalidade;
	}

	public String getNaturalidade_cidade() {
		return naturalidade_cidade;
	}

	public String getNaturalidade_uf() {
		return naturalidade_uf;
	}

	public String getNome() {
		return nome;
	}

	public String getNome_mae() {
		return nome_mae;
	}

	public String getNome_pai() {
		return nome_pai;
	}

	public String getRg() {
		return rg;
	}

	public String getRg_expedidor() {
		return rg_expedidor;
	}

	public String getRg_uf() {
		return rg_uf;
	}

	public String getSexo() {
		return sexo;
	}

	public String getTelefone() {
		return telefone;
	}
	/**
	 * Field names are snake_case and the getters echo them. Renaming a field changes the key that
	 * a name-based mapper binds to.
	 */
	private String	cpf;
	private String	data_nascimento;
	private String	ddd_telefone;
	private String	email;
	private String	nacionalidade;
	private String	naturalidade_cidade;
	private String	naturalidade_uf;
	private String	nome;
	private String	nome_mae;
	private String	nome_pai;
	private String	rg;
	private String	rg_expedidor;
	private String	rg_uf;
	private String	sexo;

	private String	telefone;
}
