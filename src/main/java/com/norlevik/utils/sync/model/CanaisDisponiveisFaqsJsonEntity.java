/*
 * Holds one entry of FaqsJsonEntity.canaisDisponiveis, with four string fields mapped to the JSON
 * keys canal, icone, texto_explicativo and url. It extends JsonDefault, so Gson also reads and
 * writes the inherited header fields.
 */
package com.norlevik.utils.sync.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CanaisDisponiveisFaqsJsonEntity extends JsonDefault implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("canal")
	private String canal;
	
	@Expose
	@SerializedName("icone")
	private String icone;
	
	/**
	 * This is the only field whose JSON key differs from its Java name: texto_explicativo maps to
	 * textoExplicativo.
	 */
	@Expose
	@SerializedName("texto_explicativo")
	private String textoExplicativo;
	
	@Expose
	@SerializedName("url")
	private String url;

	public String getCanal() {
		return canal;
	}

	public String getIcone() {
		return icone;
	}

	public String getTextoExplicativo() {
		return textoExplicativo;
	}

	public String getUrl() {
		return url;
	}

	public void setCanal(String canal) {
		this.canal = canal;
	}

	public void setIcone(String icone) {
		this.icone = icone;
	}

	public void setTextoExplicativo(String textoExplicativo) {
		this.textoExplicativo = textoExplicativo;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
