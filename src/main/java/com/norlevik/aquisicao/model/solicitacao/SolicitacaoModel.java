/*
 * Serializable, read-only request filled by Gson; id_aquisicao and nome_completo map by field
 * name, while the nested card needs the dados_cartoes annotation.
 */
package com.norlevik.aquisicao.model.solicitacao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One card request (pre-approved card) of a CPF.
 */
public class SolicitacaoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id_aquisicao;

	private String nome_completo;

	@SerializedName("dados_cartoes")
	private DadosCartoes dadosCartoes;

	public String getId_aquisicao() {
		return id_aquisicao;
	}

	public String getNome_completo() {
		return nome_completo;
	}

	public DadosCartoes getDadosCartoes() {
		return dadosCartoes;
	}

	@Override
	public String toString() {
		// The nested card prints through DadosCartoes.toString, so only its name and minimum
		// income appear.
		return "SolicitacaoModel [id_aquisicao=" + id_aquisicao + ", nome_completo=" + nome_completo
				+ ", dadosCartoes=" + dadosCartoes + "]";
	}
}
