/*
 * Write-only holder of the RG number, state and issuing body, which Gson writes under their own
 * field names as the single entry of dados_documento.
 */
package com.norlevik.aquisicao.model.proposta;

/**
 * Identity document section of the proposal request.
 */
public class DadosDocumento {

	private String numero_rg;
	private String estado_rg;
	private String orgao_emissor_rg;

	public void setNumero_rg(String numero_rg) {
		this.numero_rg = numero_rg;
	}

	public void setEstado_rg(String estado_rg) {
		this.estado_rg = estado_rg;
	}

	public void setOrgao_emissor_rg(String orgao_emissor_rg) {
		this.orgao_emissor_rg = orgao_emissor_rg;
	}
}
