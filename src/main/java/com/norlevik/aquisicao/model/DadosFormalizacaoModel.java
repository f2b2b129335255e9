/*
 * Serializable set of text indicators for the proposal options (SMS notice, protected card,
 * digital invoice, over-limit) plus the chosen due day. AquisicaoSessaoModel creates one lazily,
 * and its getDiaVencimentoSelecionado and setDiaVencimentoSelecionado read and write
 * dia_vencimento here.
 */
package com.norlevik.aquisicao.model;

import java.io.Serializable;

public class DadosFormalizacaoModel implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * The indicators are strings rather than booleans and are stored exactly as given. Each one is
	 * null until set, and any value accepted by the caller passes through unchanged.
	 */
	private String indicador_avisoSMS;
	private String indicador_cartaoProtegido;
	private String indicador_faturaDigital;
	private String indicador_overLimit;
	/**
	 * Kept as text with no check that it is a valid day of the month. A null passed through
	 * AquisicaoSessaoModel arrives here as the text "null".
	 */
	private String dia_vencimento;

	public String getDia_vencimento() {
		return dia_vencimento;
	}

	public String getIndicador_avisoSMS() {
		return indicador_avisoSMS;
	}

	public String getIndicador_cartaoProtegido() {
		return indicador_cartaoProtegido;
	}

	public String getIndicador_faturaDigital() {
		return indicador_faturaDigital;
	}

	public String getIndicador_overLimit() {
		return indicador_overLimit;
	}

	public void setDia_vencimento(String dia_vencimento) {
		this.dia_vencimento = dia_vencimento;
	}

	public void setIndicador_avisoSMS(String indicador_avisoSMS) {
		this.indicador_avisoSMS = indicador_avisoSMS;
	}

	public void setIndicador_cartaoProtegido(String indicador_cartaoProtegido) {
		this.indicador_cartaoProtegido = indicador_cartaoProtegido;
	}

	public void setIndicador_faturaDigital(String indicador_faturaDigital) {
		this.indicador_faturaDigital = indicador_faturaDigital;
	}

	public void setIndicador_overLimit(String indicador_overLimit) {
		this.indicador_overLimit = indicador_overLimit;
	}

	/**
	 * Lists the fields in a different order from their declaration, starting with
	 * indicador_overLimit, and prints unset fields as "null".
	 */
	@Override
	public String toString() {
		return "DadosFormalizacaoModel ["
				+ "indicador_overLimit=" + indicador_overLimit + ", indicador_cartaoProtegido="
				+ indicador_cartaoProtegido + ", indicador_avisoSMS=" + indicador_avisoSMS
				+ ", indicador_faturaDigital=" + indicador_faturaDigital + ", dia_vencimento=" + dia_vencimento + "]";
	}

	
}
