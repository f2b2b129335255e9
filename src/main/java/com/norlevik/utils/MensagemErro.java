package com.norlevik.utils;

/**
 * The text of an error to show to the user.
 */
public class MensagemErro {

	private String erroMsg;

	public MensagemErro() {
	}

	public MensagemErro(String erroMsg) {
		this.erroMsg = erroMsg;
	}

	public String getErroMsg() {
		return erroMsg;
	}

	public void setErroMsg(String erroMsg) {
		this.erroMsg = erroMsg;
	}
}
