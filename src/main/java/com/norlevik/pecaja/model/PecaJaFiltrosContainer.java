/*
 * Gson fills filtros from the reply's "filtros" object; it stays null when that key is absent.
 */
package com.norlevik.pecaja.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of ObterFiltroPecaJaNorlevik.
 */
public class PecaJaFiltrosContainer {

	@SerializedName("filtros")
	private PecaJaFiltros filtros;

	public PecaJaFiltros getFiltros() {
		return filtros;
	}
}
