/*
 * Write-only home address, which Gson sends by field name as the single entry of
 * dados_residenciais; all six values are plain strings with no checks.
 */
package com.norlevik.aquisicao.model.proposta;

/**
 * Home address section of the proposal request.
 */
public class DadosResidenciais {

	/**
	 * A string, so a CEP with leading zeros or a hyphen is sent exactly as the caller set it.
	 */
	private String cep_residencial;
	private String logradouro_residencial;
	private String numero_residencial;
	private String bairro_residencial;
	private String cidade_residencial;
	private String estado_residencial;

	public void setCep_residencial(String cep_residencial) {
		this.cep_residencial = cep_residencial;
	}

	public void setLogradouro_residencial(String logradouro_residencial) {
		this.logradouro_residencial = logradouro_residencial;
	}

	public void setNumero_residencial(String numero_residencial) {
		this.numero_residencial = numero_residencial;
	}

	public void setBairro_residencial(String bairro_residencial) {
		this.bairro_residencial = bairro_residencial;
	}

	public void setCidade_residencial(String cidade_residencial) {
		this.cidade_residencial = cidade_residencial;
	}

	public void setEstado_residencial(String estado_residencial) {
		this.estado_residencial = estado_residencial;
	}
}
