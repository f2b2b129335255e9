package com.norlevik.utils.sync.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One FAQ subject of the RetornarFaqsAutoAtendimento reply: its description and the icon shown
 * beside it.
 */
public class AssuntosFaqsJsonEntity extends JsonDefault implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("descricao")
	private String descricao;

	@Expose
	@SerializedName("icone")
	private String icone;

	public String getDescricao() {
		return descricao;
	}

	public String getIcone() {
		return icone;
	}
}
