/*
 * Serves both as the payload JsonBuilderFaqs fills, through filtro only, and as a structure of
 * @SerializedName-mapped fields. These include lists of LinksFaqsJsonEntity and
 * CanaisDisponiveisFaqsJsonEntity.
 */
package com.norlevik.utils.sync.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FaqsJsonEntity extends JsonDefault implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String filtro;
	
	/**
	 * Kept separate from the String assunto: setAssunto(boolean) writes here, setAssunto(String)
	 * writes assunto, and Gson names this key isAssunto.
	 */
	private boolean isAssunto;

	@Expose
	@SerializedName("id")
	private String id;

	@Expose
	@SerializedName("assunto")
	private String assunto;

	@Expose
	@SerializedName("pergunta")
	private String pergunta;

	@Expose
	@SerializedName("resposta")
	private String resposta;

	@Expose
	@SerializedName("id_relacionadas")
	private String idRelacionadas;

	/**
	 * This is a primitive boolean, so it defaults to false and is always written, unlike the
	 * String fields, which are omitted while null.
	 */
	@Expose
	@SerializedName("possui_relacionadas")
	private boolean possuiRelacionadas;

	@Expose
	@SerializedName("produto")
	private String produto;
	
	/**
	 * Null until set. The getter returns the stored list itself, so changes made through it alter
	 * this entity.
	 */
	@Expose
	@SerializedName("links")
	private List<LinksFaqsJsonEntity> links;

	/**
	 * The JSON key condicao_fale_conosco maps to a field named faleConosco, so searching for the
	 * key will not find the Java name.
	 */
	@Expose
	@SerializedName("condicao_fale_conosco")
	private String faleConosco;

	@Expose
	@SerializedName("canais_disponiveis")
	private List<CanaisDisponiveisFaqsJsonEntity> canaisDisponiveis;

	public String getAssunto() {
		return assunto;
	}

	public List<CanaisDisponiveisFaqsJsonEntity> getCanaisDisponiveis() {
		return canaisDisponiveis;
	}

	public String getFaleConosco() {
		return faleConosco;
	}

	public String getFiltro() {
		return filtro;
	}

	public String getId() {
		return id;
	}

	public String getIdRelacionadas() {
		return idRelacionadas;
	}

	public List<LinksFaqsJsonEntity> getLinks() {
		return links;
	}

	public String getPergunta() {
		return pergunta;
	}

	public String getProduto() {
		return produto;
	}

	public String getResposta() {
		return resposta;
	}

	public boolean isAssunto() {
		return isAssunto;
	}

	public boolean isPossuiRelacionadas() {
		return possuiRelacionadas;
	}

	public void setAssunto(String assunto) {
		this.assunto = assunto;
	}

	public void setAssunto(boolean isAssunto) {
		this.isAssunto = isAssunto;
	}

	public void setCanaisDisponiveis(List<CanaisDisponiveisFaqsJsonEntity> canaisDisponiveis) {
		this.canaisDisponiveis = canaisDisponiveis;
	}

	public void setFaleConosco(String faleConosco) {
		this.faleConosco = faleConosco;
	}

	public void setFiltro(String filtro) {
		this.filtro = filtro;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIdRelacionadas(String idRelacionadas) {
		this.idRelacionadas = idRelacionadas;
	}

	public void setLinks(List<LinksFaqsJsonEntity> links) {
		this.links = links;
	}

	public void setPergunta(String pergunta) {
		this.pergunta = pergunta;
	}

	public void setPossuiRelacionadas(boolean possuiRelacionadas) {
		this.possuiRelacionadas = possuiRelacionadas;
	}

	public void setProduto(String produto) {
		this.produto = produto;
	}

	public void setResposta(String resposta) {
		this.resposta = resposta;
	}
}
