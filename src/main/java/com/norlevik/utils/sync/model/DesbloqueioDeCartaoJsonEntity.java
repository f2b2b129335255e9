/*
 * Payload filled by JsonBuilderDesbloqueioDeCartao, with the Java field names as the JSON keys.
 * Its three fields start as "", so each key is written even when args was short.
 */
package com.norlevik.utils.sync.model;

public class DesbloqueioDeCartaoJsonEntity extends JsonDefault {
	
	private String id_cartao = "";
	private String codigo_seguranca = "";
	private String senha = "";

	public String getCodigo_seguranca() {
		return codigo_seguranca;
	}

	public String getId_cartao() {
		return id_cartao;
	}
	
	public String getSenha() {
		return senha;
	}

	public void setCodigo_seguranca(String codigo_seguranca) {
		this.codigo_seguranca = codigo_seguranca;
	}

	public void setId_cartao(String id_cartao) {
		this.id_cartao = id_cartao;
	}
	
	public void setSenha(String senha) {
		this.senha = senha;
	}
}
