/*
 * Holder for the bank slip's beneficiary identification, address, bank, branch and account
 * details, all kept as strings. It has no setters or constructor, so its fields are filled by
 * deserialization, such as the Gson parse in FaturaPDFModel that reaches it through BoletoModel.
 */
package com.norlevik.faturapdf.model;

import java.io.Serializable;

public class BeneficiarioBoletoModel implements Serializable{

	/**
	 * Renaming a field can break that mapping, since Gson by default matches JSON keys to field
	 * names.
	 */
	private String cnpj_beneficiario;
	private String nome_beneficiario;
	private String endereco_beneficiario;
	private String cidade_beneficiario;
	private String uf_beneficiario;
	private String codigo_banco_beneficiario;
	private String agencia_beneficiario;
	private String conta_beneficiario;

	public String getAgencia_beneficiario() {
		return agencia_beneficiario;
	}

	public String getCidade_beneficiario() {
		return cidade_beneficiario;
	}

	public String getCnpj_beneficiario() {
		return cnpj_beneficiario;
	}

	public String getCodigo_banco_beneficiario() {
		return codigo_banco_beneficiario;
	}

	public String getConta_beneficiario() {
		return conta_beneficiario;
	}

	public String getEndereco_beneficiario() {
		return endereco_beneficiario;
	}

	public String getNome_beneficiario() {
		return nome_beneficiario;
	}

	public String getUf_beneficiario() {
		return uf_beneficiario;
	}
	
}
