package com.norlevik.pecaja.model;

import java.io.Serializable;

/**
 * One income range of the showcase filter; the description reads "Até ..." or "Acima de ...".
 */
public class PecaJaValorRenda implements Serializable {

	private static final long serialVersionUID = 1L;

	private String descricao;

	private String valor_renda;

	public String getDescricao() {
		return descricao;
	}

	public String getValor_renda() {
		return valor_renda;
	}

	@Override
	public String toString() {
		return "PecaJaValorRenda [descricao=" + descricao + ", valor_renda=" + valor_renda + "]";
	}
}
