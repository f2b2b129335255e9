/*
 * Holds one invoice entry: date, description, currency and an amount whose sign is stored
 * separately. The sign can arrive under either of two JSON keys, sinal_lancamento or
 * sinal_valor_lancamento. getValorLancamentoWithSign picks one of them and applies it to the
 * amount. Setters let most fields be filled after construction.
 */
package com.norlevik.timeline.model.ParseTimeLine;

import com.google.gson.annotations.SerializedName;
import com.norlevik.utils.Utils;

import java.io.Serializable;

/**
 * Classe com informações sobre os últimos lançamentos de uma fatura.
 */
public class LancamentoNacional implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@SerializedName("data_lancamento")
	private String dataLancamento;
	@SerializedName("descricao_lancamento")
	private String descricaoLancamento;
	@SerializedName("sinal_lancamento")
	private String sinalLancamento;
	@SerializedName("valor_lancamento")
	private Double valorLancamento;
	@SerializedName("moeda")
	private String moeda;
	/**
	 * No constructor argument or setter fills this field; getValorLancamentoWithSign reads it only
	 * as a fallback.
	 */
	@SerializedName("sinal_valor_lancamento")
	private String sinalValorLancamento;
	
	public LancamentoNacional(String dataLancamento, String descricaoLancamento, String sinalLancamento, Double valorLancamento, String moeda) {
		this.dataLancamento = dataLancamento;
		this.descricaoLancamento = descricaoLancamento;
		this.sinalLancamento = sinalLancamento;
		this.valorLancamento = valorLancamento;
		this.moeda = moeda;
	}
	
	public String getDataLancamento() { return dataLancamento; }
	public String getDescricaoLancamento() { return descricaoLancamento; }
	public String getMoeda() { return moeda; }
	public String getSinalLancamento() { return sinalLancamento; }
	public Double getValorLancamento() { return valorLancamento; }
	
	/**
	 * Obtém o valor do lançamento já com o sinal + ou - aplicado.
	 */
	public Double getValorLancamentoWithSign() {
		// sinalLancamento wins whenever it is non-null, even if it is empty. For example, if
		// sinalLancamento is null and sinalValorLancamento is "-", the call becomes
		// getDoubleWithSign("-", valorLancamento).
		return (sinalLancamento != null) ? Utils.getDoubleWithSign(sinalLancamento, valorLancamento) 
				: Utils.getDoubleWithSign(sinalValorLancamento, valorLancamento);
	}
	public void setDataLancamento(String data) {
		dataLancamento = data;	
	}
	public void setDescricaoLancamento(String descricao) {
		descricaoLancamento = descricao;
	}
	public void setMoeda(String moeda) {
		this.moeda = moeda;
	}
	public void setSinalLancamento(String sinal) {
		sinalLancamento = sinal;
	}
	public void setValorLancamento(Double valor) {
		valorLancamento = valor;
	}
}
