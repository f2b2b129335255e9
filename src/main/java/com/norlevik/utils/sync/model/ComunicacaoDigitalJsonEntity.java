/*
 * Payload filled by JsonBuilderComunicaoDigital. None of the fields carry @SerializedName, so the
 * field names are the JSON keys.
 */
package com.norlevik.utils.sync.model;

public class ComunicacaoDigitalJsonEntity extends JsonDefault {
	
	/**
	 * All four fields start as "" rather than null, so a default Gson still writes them when the
	 * builder got too few arguments. Passing null to a setter does make that key disappear.
	 */
	private String cliente_correntista = "";
	private String body = "";
	private String numero_cartao = "";
	private String senha = "";

	public String getBody() {
		return body;
	}

	public String getCliente_correntista() {
		return cliente_correntista;
	}

	public String getNumero_cartao() {
		return numero_cartao;
	}

	public String getSenha() {
		return senha;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setCliente_correntista(String cliente_correntista) {
		this.cliente_correntista = cliente_correntista;
	}

	public void setNumero_cartao(String numero_cartao) {
		this.numero_cartao = numero_cartao;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}
}
