package com.norlevik.aquisicao.model.proposta;

/**
 * One due day offered for the new card.
 */
public class DiaVencimento {

	private String data;

	public String getData() {
		return data;
	}

	@Override
	public String toString() {
		return data;
	}
}
