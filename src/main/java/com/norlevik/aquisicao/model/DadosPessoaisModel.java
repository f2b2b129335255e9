/*
 * Serializable holder of a person's registration data: identity document and its issuer, parents'
 * names, birthplace, nationality, income, sex, marital status, and occupation and profession codes
 * with their descriptions. Every value is a string, stored without validation and null until set.
 * AquisicaoSessaoModel creates one on the first call to getDadosPessoais, and callers fill it
 * through the setters.
 */
package com.norlevik.aquisicao.model;

import java.io.Serializable;

public class DadosPessoaisModel implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * RG and UFNascimento start with capitals, so their setters use parameters named rG and
	 * uFNascimento and assign without "this.".
	 */
	private String RG;
	private String nacionalidade;
	/**
	 * Income is kept as text, and nothing here parses it or checks that it is numeric.
	 */
	private String renda;
	private String cidadeNascimento;
	private String UFNascimento;
	private String nomeMae;
	private String nomePai;
	private String orgExpedidor;
	/**
	 * This field is reached through getUFOrgaoExpedidor and setUFOrgaoExpedidor. By the JavaBeans
	 * naming rule, a name whose first two letters are capitals is kept as is, so bean tools see
	 * the property as UFOrgaoExpedidor, not ufOrgaoExpedidor.
	 */
	private String ufOrgaoExpedidor;
	private String sexo;
	private String estadoCivil;
	
	/**
	 * Each code and its description are separate fields, and nothing here keeps a pair consistent.
	 * Setting one does not update the other.
	 */
	private String codigoOcupacao;
	private String descricaoOcupacao;
	
	private String codigoProfissao;
	private String descricaoProfissao;
	
	/**
	 * codigoEstadoCivil and estadoCivil are likewise independent, so a caller that changes one
	 * must set the other itself.
	 */
	private String codigoEstadoCivil;
	
	/**
	 * Some accessors are declared final and cannot be overridden in a subclass, while the rest
	 * can.
	 */
	public final String getCidadeNascimento() {
		return cidadeNascimento;
	}

	public String getCodigoEstadoCivil() {
		return codigoEstadoCivil;
	}

	public String getCodigoOcupacao() {
		return codigoOcupacao;
	}

	public String getCodigoProfissao() {
		return codigoProfissao;
	}

	public String getDescricaoOcupacao() {
		return descricaoOcupacao;
	}

	public String getDescricaoProfissao() {
		return descricaoProfissao;
	}

	public String getEstadoCivil() {
		return estadoCivil;
	}

	public final String getNacionalidade() {
		return nacionalidade;
	}

	public final String getNomeMae() {
		return nomeMae;
	}

	public final String getNomePai() {
		return nomePai;
	}

	public final String getOrgExpedidor() {
		return orgExpedidor;
	}

	public final String getRG() {
		return RG;
	}

	public final String getRenda() {
		return renda;
	}

	public final String getSexo() {
		return sexo;
	}
	
	public final String getUFNascimento() {
		return UFNascimento;
	}

	public String getUFOrgaoExpedidor() {
		return ufOrgaoExpedidor;
	}

	public final void setCidadeNascimento(String cidadeNascimento) {
		this.cidadeNascimento = cidadeNascimento;
	}

	public void setCodigoEstadoCivil(String codigoEstadoCivil) {
		this.codigoEstadoCivil = codigoEstadoCivil;
	}

	public void setCodigoOcupacao(String codigoOcupacao) {
		this.codigoOcupacao = codigoOcupacao;
	}

	public void setCodigoProfissao(String codigoProfissao) {
		this.codigoProfissao = codigoProfissao;
	}

	public void setDescricaoOcupacao(String descricaoOcupacao) {
		this.descricaoOcupacao = descricaoOcupacao;
	}

	public void setDescricaoProfissao(String descricaoProfissao) {
		this.descricaoProfissao = descricaoProfissao;
	}

	public void setEstadoCivil(String estadoCivil) {
		this.estadoCivil = estadoCivil;
	}

	public final void setNacionalidade(String nacionalidade) {
		this.nacionalidade = nacionalidade;
	}

	public final void setNomeMae(String nomeMae) {
		this.nomeMae = nomeMae;
	}

	public final void setNomePai(String nomePai) {
		this.nomePai = nomePai;
	}

	public final void setOrgExpedidor(String orgExpedidor) {
		this.orgExpedidor = orgExpedidor;
	}

	public final void setRG(String rG) {
		RG = rG;
	}

	public final void setRenda(String renda) {
		this.renda = renda;
	}

	public final void setSexo(String sexo) {
		this.sexo = sexo;
	}
	
	public final void setUFNascimento(String uFNascimento) {
		UFNascimento = uFNascimento;
	}

	public void setUFOrgaoExpedidor(String ufOrgaoExpedidor) {
		this.ufOrgaoExpedidor = ufOrgaoExpedidor;
	}
}
