/*
 * Holds the header totals of a card statement, deserialized by Gson from snake_case JSON keys.
 * Each amount is kept as a string, with its sign in a separate string field. The *WithSign getters
 * pass a sign and its amount to Utils.getDoubleWithSign, so callers get one signed Double and
 * never combine the two fields themselves. The constructor fills only the overall total, the
 * currency, the national total, the dollar international total and the charges total. Every sign
 * field and the previous balance stay null unless Gson sets them.
 */
package com.norlevik.timeline.model.ParseTimeLine;

import com.google.gson.annotations.SerializedName;
import com.norlevik.utils.Utils;

import java.io.Serializable;

public class CabecalhoFaturaModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("moeda")
	private String moeda;

	@SerializedName("saldo_fatura_anterior")
	private String  saldoFaturaAnterior;

	@SerializedName("sinal_saldo_fatura_anterior")
	private String sinalSaldoFaturaAnterior;

	@SerializedName("sinal_total_encargos_servicos")
	private String sinalTotalEncargosServicos;
	
	@SerializedName("sinal_total_fatura")
	private String sinalTotalFatura;
	
	@SerializedName("sinal_total_lancamentos_internacionais")
	private String  sinalTotalLancamentosInternacionais;
	
	@SerializedName("sinal_total_lancamentos_nacionais")
	private String sinalTotalLancamentosNacionais;
	
	@SerializedName("total_encargos_servicos")
	private String totalEncargosServicos;
	
	@SerializedName("total_fatura")
	private String totalFatura;
	
	@SerializedName("total_lancamentos_internacionais")
	private String totalLancamentosInternacionais;
	
	private Double totalLancamentosInternacionaisDolar;
	
	@SerializedName("total_lancamentos_nacionais")
	private String totalLancamentosNacionais;
	
	/**
	 * totalFaturaInteira lands in totalFatura; no sign is set here, so getTotalFaturaWithSign on
	 * an instance built this way passes a null sign.
	 */
	public CabecalhoFaturaModel(String totalFaturaInteira, String moeda, String totalLancmentosnacionais, Double totalLancamentoInternacionalDolar, String totalEncargoServico) {
		this.totalFatura = totalFaturaInteira;
		this.moeda = moeda;
		this.totalLancamentosNacionais = totalLancmentosnacionais;
		this.totalLancamentosInternacionaisDolar = totalLancamentoInternacionalDolar;
		this.totalEncargosServicos = totalEncargoServico;
	}

	public String getMoeda() {
		return moeda;
	}

	public String getSaldoFaturaAnterior() {
		return saldoFaturaAnterior;
	}

	/**
	 * Pairs sinalSaldoFaturaAnterior with saldoFaturaAnterior; the raw-string getters above and
	 * below stay available for display.
	 */
	public Double getSaldoFaturaAnteriorWithSign() {
		return Utils.getDoubleWithSign(sinalSaldoFaturaAnterior, saldoFaturaAnterior);
	}

	public String getSinalSaldoFaturaAnterior() {
		return sinalSaldoFaturaAnterior;
	}

	public String getSinalTotalEncargosServicos() {
		return sinalTotalEncargosServicos;
	}

	public String getSinalTotalFatura() {
		return sinalTotalFatura;
	}

	public String getSinalTotalLancamentosInternacionais() {
		return sinalTotalLancamentosInternacionais;
	}

	public String getSinalTotalLancamentosNacionais() {
		return sinalTotalLancamentosNacionais;
	}
	
	public Double getTotalEncardosServicosWithSign() {
		return Utils.getDoubleWithSign(sinalTotalEncargosServicos, totalEncargosServicos);
	}
	
	public String getTotalEncargosServicos() {
		return totalEncargosServicos;
	}
	public String getTotalFatura() {
		return totalFatura;
	}
	
	public Double getTotalFaturaWithSign(){
		return Utils.getDoubleWithSign(sinalTotalFatura, totalFatura);
	}
	
	public String getTotalLancamentosInternacionais() {
		return totalLancamentosInternacionais;
	}
	

	public Double getTotalLancamentosInternacionaisDolar() {
		return totalLancamentosInternacionaisDolar;
	}
	
	/**
	 * Uses the string international total and its sign, not totalLancamentosInternacionaisDolar,
	 * which has no sign field at all.
	 */
	public Double getTotalLancamentosInternacionaisWithSign() {
		return Utils.getDoubleWithSign(sinalTotalLancamentosInternacionais, totalLancamentosInternacionais);
	}

	public String getTotalLancamentosNacionais() {
		return totalLancamentosNacionais;
	}

	public Double getTotalLancamentosNacionaisWithSign(){
		return Utils.getDoubleWithSign(sinalTotalLancamentosNacionais, totalLancamentosNacionais);
	}
	
}
