/*
 * Groups entries with three future-invoice totals, each a Double paired with a separate sign
 * string. No method here applies a sign, so each total and its sinal field are read separately.
 * There is no explicit constructor, so a new instance has only the empty entry list set and null
 * totals.
 */
package com.norlevik.timeline.model.ParseTimeLine;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LancamentoPrazoSuperior40 implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The three totals differ only by key: total_proxima_fatura (singular), total_proximas_faturas
	 * (plural) and total_demais_faturas. Each pairs with the sinal_ key of the same suffix.
	 */
	@SerializedName("total_proximas_faturas")
	private Double totalProximasFaturas;
	@SerializedName("sinal_total_proximas_faturas")
	private String sinalTotalProximasFaturas;
	@SerializedName("total_demais_faturas")
	private Double totalDemaisFaturas;
	@SerializedName("sinal_total_demais_faturas")
	private String sinalTotalDemaisFaturas;
	@SerializedName("total_proxima_fatura")
	private Double totalProximaFatura;
	@SerializedName("sinal_total_proxima_fatura")
	private String sinalTotalProximaFatura;
	/**
	 * Starts as an empty ArrayList, so getLancamentos returns a list before any set.
	 * setLancamentos stores whatever list is given, null included, and both methods pass the list
	 * by reference.
	 */
	@SerializedName("lancamentos")
	private List<LancamentoNacional> lancamentos = new ArrayList<LancamentoNacional>();
	
	public List<LancamentoNacional> getLancamentos() { return lancamentos; }
	public String getSinalTotalDemaisFaturas() { return sinalTotalDemaisFaturas; }
	public String getSinalTotalProximaFatura() { return sinalTotalProximaFatura; }
	public String getSinalTotalProximasFaturas() { return sinalTotalProximasFaturas; }
	public Double getTotalDemaisFaturas() { return totalDemaisFaturas; }
	public Double getTotalProximaFatura() { return totalProximaFatura; }
	public Double getTotalProximasFaturas() { return totalProximasFaturas; }
	public void setLancamentos(List<LancamentoNacional> lancamentos) { this.lancamentos = lancamentos; }
	public void setSinalTotalDemaisFaturas(String sinalTotalDemaisFaturas) { this.sinalTotalDemaisFaturas = sinalTotalDemaisFaturas; }
	public void setSinalTotalProximaFatura(String sinalTotalProximaFatura) { this.sinalTotalProximaFatura = sinalTotalProximaFatura; }
	public void setSinalTotalProximasFaturas(String sinalTotalProximasFaturas) {	this.sinalTotalProximasFaturas = sinalTotalProximasFaturas; }
	public void setTotalDemaisFaturas(Double totalDemaisFaturas) { this.totalDemaisFaturas = totalDemaisFaturas; }
	public void setTotalProximaFatura(Double totalProximaFatura) { this.totalProximaFatura = totalProximaFatura; }
	public void setTotalProximasFaturas(Double totalProximasFaturas) { this.totalProximasFaturas = totalProximasFaturas; }
}
