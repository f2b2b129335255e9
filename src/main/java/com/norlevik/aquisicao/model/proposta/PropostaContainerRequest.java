/*
 * Gson writes each of the four sections under its annotated snake_case key, so the Java field
 * names can differ from the names sent.
 */
package com.norlevik.aquisicao.model.proposta;

import com.google.gson.annotations.SerializedName;
import com.norlevik.aquisicao.model.DadosAdicionaisModel;

import java.util.List;

/**
 * The dados_proposta of EnviarPropostaAquisicaoNorlevik: each section is a list with one object.
 */
public class PropostaContainerRequest {

	@SerializedName("dados_documento")
	private List<DadosDocumento> dadosDocumento;

	@SerializedName("dados_proponentes")
	private List<DadosProponentes> dadosProponentes;

	@SerializedName("dados_residenciais")
	private List<DadosResidenciais> dadosResidenciais;

	@SerializedName("dados_adicionais")
	private List<DadosAdicionaisModel> dadosAdicionais;

	/**
	 * Each setter keeps the list reference it is given; a section that is never set stays null,
	 * and under Gson's default settings it is left out of the JSON.
	 */
	public void setDadosDocumento(List<DadosDocumento> dadosDocumento) {
		this.dadosDocumento = dadosDocumento;
	}

	public void setDadosProponentes(List<DadosProponentes> dadosProponentes) {
		this.dadosProponentes = dadosProponentes;
	}

	public void setDadosResidenciais(List<DadosResidenciais> dadosResidenciais) {
		this.dadosResidenciais = dadosResidenciais;
	}

	public void setDadosAdicionais(List<DadosAdicionaisModel> dadosAdicionais) {
		this.dadosAdicionais = dadosAdicionais;
	}
}
