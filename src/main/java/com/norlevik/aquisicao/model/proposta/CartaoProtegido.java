/*
 * Serializable, read-only holder of the protection message and its disclaimer, which Gson fills by
 * field name from the cartao_protegido object.
 */
package com.norlevik.aquisicao.model.proposta;

import java.io.Serializable;

/**
 * Protected-card offer of an accepted proposal.
 */
public class CartaoProtegido implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mensagem_protecao;
	private String disclaimer;

	public String getMensagem_protecao() {
		return mensagem_protecao;
	}

	public String getDisclaimerInvalido() {
		return disclaimer;
	}
}
