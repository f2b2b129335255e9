package com.norlevik.pecaja.model;

import java.io.Serializable;

/**
 * One card category of the showcase filter (CAR, CPR, ELE, SUP, TEL or VIA).
 */
public class PecaJaListaCategoria implements Serializable {

	private static final long serialVersionUID = 1L;

	private String idCategoria;

	private String descricao;

	public String getIdCategoria() {
		return idCategoria;
	}

	public String getDescricao() {
		return descricao;
	}

	@Override
	public String toString() {
		return "PecaJaListaCategoria [idCategoria=" + idCategoria + ", descricao=" + descricao + "]";
	}
}
