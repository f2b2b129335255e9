/*
 * Holds the SMS notice's message and disclaimer. There are no setters, so only deserialization or
 * reflection fills them.
 */
package com.norlevik.aquisicao.model.proposta;

import java.io.Serializable;

/**
 * SMS notice offer of an accepted proposal.
 */
public class AvisoSMS implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mensagem_sms;
	private String disclaimer;

	public String getMensagem_sms() {
		return mensagem_sms;
	}

	public String getDisclaimer() {
		return disclaimer;
	}
}
