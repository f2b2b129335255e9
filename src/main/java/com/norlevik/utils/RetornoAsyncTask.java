/*
 * Carries the outcome of an operation: a result of type T, a success flag and a message; until
 * they are set, the flag is false and the other two are null.
 */
package com.norlevik.utils;

public class RetornoAsyncTask<T> {

	private T retorno;

	private boolean sucesso;

	private String mensagem;

	public String getMensagem() {
		return mensagem;
	}

	public T getRetorno() {
		return retorno;
	}

	public boolean isSucesso() {
		return sucesso;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public void setRetorno(T retorno) {
		this.retorno = retorno;
	}

	public void setSucesso(boolean sucesso) {
		this.sucesso = sucesso;
	}
}
