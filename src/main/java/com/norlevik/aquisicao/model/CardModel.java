/*
 * Describes one card with plain get/set pairs and no validation: product code, id, card and holder
 * names, number, alert indicator and fee, a URL and the annual fee. The string fields start as
 * null.
 */
package com.norlevik.aquisicao.model;

import java.io.Serializable;

public class CardModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String codigo_produto;
	private String id_cartao;
	/**
	 * The alert indicator and alert fee are kept as text, and nothing here parses them. Their
	 * format is whatever the caller stores.
	 */
	private String indicador_alertas;
	private String nome_cartao;
	private String nome_cliente;
	private String numero_cartao;
	private String tarifa_alerta;
	private String url;
	/**
	 * This is the only numeric field. It starts at 0.0 rather than null when never set, so an
	 * unset fee cannot be told apart from a zero fee. Being a binary double, it may not hold
	 * decimal amounts exactly.
	 */
	private double valor_anuidade;

	public String getCodigo_produto() {
		return codigo_produto;
	}

	public String getId_cartao() {
		return id_cartao;
	}

	public String getIndicador_alertas() {
		return indicador_alertas;
	}

	public String getNome_cartao() {
		return nome_cartao;
	}

	public String getNome_cliente() {
		return nome_cliente;
	}

	public String getNumero_cartao() {
		return numero_cartao;
	}

	public String getTarifa_alerta() {
		return tarifa_alerta;
	}

	public String getUrl() {
		return url;
	}

	public double getValor_anuidade() {
		return valor_anuidade;
	}

	public void setCodigo_produto(String codigo_produto) {
		this.codigo_produto = codigo_produto;
	}

	public void setId_cartao(String id_cartao) {
		this.id_cartao = id_cartao;
	}

	public void setIndicador_alertas(String indicador_alertas) {
		this.indicador_alertas = indicador_alertas;
	}

	public void setNome_cartao(String nome_cartao) {
		this.nome_cartao = nome_cartao;
	}

	public void setNome_cliente(String nome_cliente) {
		this.nome_cliente = nome_cliente;
	}

	public void setNumero_cartao(String numero_cartao) {
		this.numero_cartao = numero_cartao;
	}

	public void setTarifa_alerta(String tarifa_alerta) {
		this.tarifa_alerta = tarifa_alerta;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setValor_anuidade(double valor_anuidade) {
		this.valor_anuidade = valor_anuidade;
	}

}
