/*
 * Holds one detail entry of the charges and services total as parsed by Gson: its date,
 * description, currency, type and an unsigned amount whose sign is kept in a separate string
 * field. getValorLancamentoWithSign hands the sign and amount to Utils.getDoubleWithSign, in the
 * same way as the signed total in TotalEncargosServicos.
 */
package com.norlevik.timeline.model.ParseTimeLine;

import com.google.gson.annotations.SerializedName;
import com.norlevik.utils.Utils;

import java.io.Serializable;

public class TotalEncargosServicosDetalhe implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("data_lancamento")
	private String dataLancamento;
	@SerializedName("descricao_lancamento")
	private String descricaoLancamento;
	@SerializedName("moeda")
	private String moeda;
	@SerializedName("sinal_lancamento")
	private String sinalLancamento;
	@SerializedName("tipo_lancamento")
	private String tipoLancamento;
	/**
	 * Stored unsigned; callers that need the direction use getValorLancamentoWithSign.
	 */
	@SerializedName("valor_lancamento")
	private Double valorLancamento;

	public String getDataLancamento() {
		return dataLancamento;
	}

	public String getDescricaoLancamento() {
		return descricaoLancamento;
	}

	public String getMoeda() {
		return moeda;
	}

	public String getSinalLancamento() {
		return sinalLancamento;
	}

	public String getTipoLancamento() {
		return tipoLancamento;
	}

	public Double getValorLancamento() {
		return valorLancamento;
	}

	/**
	 * Any null sign or amount is passed straight to Utils.getDoubleWithSign.
	 */
	public Double getValorLancamentoWithSign() {
		return Utils.getDoubleWithSign(getSinalLancamento(), getValorLancamento());
	}

	public void setDataLancamento(String dataLancamento) {
		this.dataLancamento = dataLancamento;
	}

	public void setDescricaoLancamento(String descricaoLancamento) {
		this.descricaoLancamento = descricaoLancamento;
	}

	public void setMoeda(String moeda) {
		this.moeda = moeda;
	}

	public void setSinalLancamento(String sinalLancamento) {
		this.sinalLancamento = sinalLancamento;
	}

	public void setTipoLancamento(String tipoLancamento) {
		this.tipoLancamento = tipoLancamento;
	}

	public void setValorLancamento(Double valorLancamento) {
		this.valorLancamento = valorLancamento;
	}

}
