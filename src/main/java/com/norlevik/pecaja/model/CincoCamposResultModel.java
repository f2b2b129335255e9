package com.norlevik.pecaja.model;

import com.google.gson.annotations.SerializedName;

/**
 * The acquisition opened for the five fields sent.
 */
public class CincoCamposResultModel {

	@SerializedName("id_aquisicao")
	private String idAquisicao;

	public String getIdAquisicao() {
		return idAquisicao;
	}
}
