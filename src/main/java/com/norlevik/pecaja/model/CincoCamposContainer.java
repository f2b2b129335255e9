/*
 * Gson maps the reply's "formulario" object to result, which holds the acquisition id.
 */
package com.norlevik.pecaja.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of FormularioPecaJaNorlevik.
 */
public class CincoCamposContainer {

	@SerializedName("formulario")
	private CincoCamposResultModel result;

	public CincoCamposResultModel getResult() {
		return result;
	}
}
