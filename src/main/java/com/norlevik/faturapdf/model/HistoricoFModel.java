/*
 * Mutable pair of a FaturaBase64Model history and a service status, with getters and setters.
 * Unlike the bank-slip models, it does not implement Serializable.
 */
package com.norlevik.faturapdf.model;

import com.norlevik.timeline.model.ParseTimeLine.StatusModel;

public class HistoricoFModel {
	private FaturaBase64Model historico;
	private StatusModel status_servico;
	public FaturaBase64Model getHistorico() {
		return historico;
	}
	public StatusModel getStatus_servico() {
		return status_servico;
	}
	public void setHistorico(FaturaBase64Model historico) {
		this.historico = historico;
	}
	public void setStatus_servico(StatusModel status_servico) {
		this.status_servico = status_servico;
	}		
}
