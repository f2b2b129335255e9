/*
 * Describes a bank slip with string fields: amounts, dates, document and wallet codes, payment
 * place, message, barcode and payment line. Values are kept exactly as received, with no parsing
 * or formatting here, so callers handle any conversion of amounts or dates.
 */
package com.norlevik.faturapdf.model;

import java.io.Serializable;

public class DetalheBoletoModel implements Serializable {
	
	/**
	 * Because amounts are strings, any arithmetic on the total or the minimum payment needs
	 * parsing by the caller.
	 */
	private String total_boleto;
	private String data_processamento;
	private String nosso_numero;
	private String numero_documento;
	private String codigo_carteira;
	private String data_documento;
	private String especie_documento;
	private String aceite_documento;
	private String local_pagamento;
	private String data_maxima_vencimento;
	private String especie_moeda;
	private String mensagem;
	/**
	 * Barcode and payment line are stored as separate fields, and nothing here checks that they
	 * agree.
	 */
	private String codigo_barra;
	private String linha_digitavel;
	private String pagamento_minimo;

	public String getPagamento_minimo() {
		return pagamento_minimo;
	}

	public String getAceite_documento() {
		return aceite_documento;
	}

	public String getCodigo_barra() {
		return codigo_barra;
	}

	public String getCodigo_carteira() {
		return codigo_carteira;
	}

	public String getData_documento() {
		return data_documento;
	}

	public String getData_maxima_vencimento() {
		return data_maxima_vencimento;
	}

	public String getData_processamento() {
		return data_processamento;
	}

	public String getEspecie_documento() {
		return especie_documento;
	}

	public String getEspecie_moeda() {
		return especie_moeda;
	}

	public String getLinha_digitavel() {
		return linha_digitavel;
	}

	public String getLocal_pagamento() {
		return local_pagamento;
	}

	public String getMensagem() {
		return mensagem;
	}

	public String getNosso_numero() {
		return nosso_numero;
	}

	public String getNumero_documento() {
		return numero_documento;
	}

	public String getTotal_boleto() {
		return total_boleto;
	}
}
