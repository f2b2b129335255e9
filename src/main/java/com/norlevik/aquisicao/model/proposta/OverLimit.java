/*
 * Serializable, read-only over-limit message and disclaimer, filled by Gson from the over_limit
 * object of RetornoOperacao.
 */
package com.norlevik.aquisicao.model.proposta;

import java.io.Serializable;

/**
 * Over-limit offer of an accepted proposal.
 */
public class OverLimit implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mensagem_overlimit;
	private String disclaimer;

	public String getMensagem_overlimit() {
		return mensagem_overlimit;
	}

	public String getDisclaimer() {
		return disclaimer;
	}
}
