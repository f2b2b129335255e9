/*
 * Filter options deserialized from the keys ListaCategoria, ListaRenda and ListaBandeira. Both the
 * renda and the bandeira lists use PecaJaValorRenda items. None of the lists has an initializer,
 * so each stays null until deserialization fills it.
 */
package com.norlevik.pecaja.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PecaJaFiltros implements Serializable {

	public List<PecaJaValorRenda> getListaBandeira() {
		return listaBandeira;
	}

	public List<PecaJaListaCategoria> getListaCategoria() {
		return listaCategoria;
	}

	public List<PecaJaValorRenda> getListaRenda() {
		return listaRenda;
	}

	@Override
	public String toString() {
		return "PecaJaFiltros [listaCategoria=" + listaCategoria + ", listaRenda=" + listaRenda + ", listaBandeira="
				+ listaBandeira + "]";
	}

	// {
	// "ListaCategoria": [],
	// "ListaRenda": [],
	// "ListaBandeira": []
	// }

	@SerializedName("ListaCategoria")
	private List<PecaJaListaCategoria>	listaCategoria;

	@SerializedName("ListaRenda")
	private List<PecaJaValorRenda>		listaRenda;

	@SerializedName("ListaBandeira")
	private List<PecaJaValorRenda>		listaBandeira;

	private static final long			serialVersionUID	= 1L;
}
