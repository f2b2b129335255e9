/*
 * Gson target for the proposal reply, holding only the retorno_operacao object; toString hands off
 * to RetornoOperacao.toString.
 */
package com.norlevik.aquisicao.model.proposta;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of EnviarPropostaAquisicaoNorlevik.
 */
public class DadosPropostaContaineResponse {

	@SerializedName("retorno_operacao")
	private RetornoOperacao retornoOperacao;

	/**
	 * Null when the reply carries no retorno_operacao key.
	 */
	public RetornoOperacao getRetornoOperacao() {
		return retornoOperacao;
	}

	@Override
	public String toString() {
		return "DadosPropostaContaineResponse [retornoOperacao=" + retornoOperacao + "]";
	}
}
