/*
 * Represents one credit or payment entry on a statement, filled by Gson from snake_case keys or by
 * the constructor. The amount is an unsigned Double with its sign in a separate string.
 * isPagamentoEfetuado classifies the entry only by its type string.
 */
package com.norlevik.timeline.model.ParseTimeLine;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditosPagamentosModel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public static final String PAGAMENTO_FATURA = "pagamento fatura";
	public static final String PAGAMENTO_EFETUADO = "PAGAMENTO EFETUADO";
	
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
	 * Stored as a Double, unlike the string amounts in the statement header, so Gson needs a
	 * numeric JSON value here.
	 */
	@SerializedName("valor_lancamento")
	private Double valorLancamento;

	/**
	 * The constructor leaves tipoLancamento null, so isPagamentoEfetuado returns false for entries
	 * built here until Gson fills the type.
	 */
	public CreditosPagamentosModel(String descricaoLancamento, String dataLancamento, String sinalLancamento, String moeda, Double valorLancamento) {
		super();
		this.descricaoLancamento = descricaoLancamento;
		this.dataLancamento = dataLancamento;
		this.sinalLancamento = sinalLancamento;
		this.moeda = moeda;
		this.valorLancamento = valorLancamento;
	}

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
	 * Called on the constant, so a null type gives false rather than an exception; "Pagamento
	 * Fatura" in any letter case gives true.
	 */
	public boolean isPagamentoEfetuado(){
		return PAGAMENTO_FATURA.equalsIgnoreCase(tipoLancamento);
	}
}
