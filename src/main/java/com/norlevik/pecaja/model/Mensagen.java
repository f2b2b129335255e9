/*
 * Plain message holder with an API name, a boxed response code that is null when unset, and body
 * text. Unlike DetalheProduto.Mensagen, it is not Serializable and carries no Gson annotations.
 */
package com.norlevik.pecaja.model;

public class Mensagen {

	public String getApi() {
		return api;
	}

	public Integer getCodigoResposta() {
		return codigoResposta;
	}

	public String getCorpoResposta() {
		return corpoResposta;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public void setCodigoResposta(Integer codigoResposta) {
		this.codigoResposta = codigoResposta;
	}

	public void setCorpoResposta(String corpoResposta) {
		this.corpoResposta = corpoResposta;
	}

	private String	api;
	private Integer	codigoResposta;
	private String	corpoResposta;
}
