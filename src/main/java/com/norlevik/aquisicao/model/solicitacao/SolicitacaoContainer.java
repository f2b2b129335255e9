/*
 * Gson target for the acquisition lookup: the list of requests plus the two lists that feed the
 * occupation and profession choices.
 */
package com.norlevik.aquisicao.model.solicitacao;

import com.google.gson.annotations.SerializedName;
import com.norlevik.aquisicao.model.ocupacao.OcupacaoModel;
import com.norlevik.aquisicao.model.ocupacao.ProfissaoModel;

import java.util.List;

/**
 * Reply of ObterAquisicaoNorlevik: the card requests of a CPF with the occupation and profession
 * lists of the personal-data form.
 */
public class SolicitacaoContainer {

	@SerializedName("solicitacoes")
	private List<SolicitacaoModel> solicitacoes;

	@SerializedName("lista_profissao")
	private List<ProfissaoModel> listaProfissao;

	@SerializedName("lista_ocupacao")
	private List<OcupacaoModel> listaOcupacao;

	/**
	 * Each getter returns the list as Gson built it, or null when the reply lacks that key, so a
	 * caller must check before iterating.
	 */
	public List<SolicitacaoModel> getSolicitacoes() {
		return solicitacoes;
	}

	public List<ProfissaoModel> getListaProfissao() {
		return listaProfissao;
	}

	public List<OcupacaoModel> getListaOcupacao() {
		return listaOcupacao;
	}

	@Override
	public String toString() {
		return "SolicitacaoContainer [solicitacoes=" + solicitacoes + ", listaProfissao=" + listaProfissao
				+ ", listaOcupacao=" + listaOcupacao + "]";
	}
}
