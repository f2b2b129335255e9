package com.norlevik.timeline.model.ParseTimeLine;

import com.google.gson.annotations.SerializedName;
import com.norlevik.utils.Utils;

import java.io.Serializable;

/**
 * Modelo para as compras internacionais de uma fatura.
 */
public class LancamentoInternacionalModel implements Serializable { 
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each annotation value must match the server's JSON key exactly. The Java field can be
	 * renamed freely, but the key cannot.
	 */
	@SerializedName("data_lancamento")
	private String dataLancamento;
	@SerializedName("descricao_lancamento")
	private String descricaoLancamento;
	@SerializedName("sinal_valor_em_dolar")
	private String sinalValorEmDolar;
	@SerializedName("valor_em_dolar")
	private Double valorEmDolar;
	@SerializedName("moeda_compra")
	private String moedaCompra;
	@SerializedName("moeda_pagar")
	private String moedaPagar;
	@SerializedName("pais_compra")
	private String paisCompra;
	@SerializedName("sinal_valor_moeda_compra")
	private String sinalValorMoedaCompra;
	@SerializedName("sinal_valor_pagar")
	private String sinalValorPagar;
	@SerializedName("valor_moeda_compra")
	private Double valorMoedaCompra;
	@SerializedName("valor_pagar")
	private Double valorPagar;
	
	
	/**
	 * Only five fields are set. moedaPagar, paisCompra and both sign/value pairs for moeda compra
	 * and pagar stay null, so their WithSign getters receive nulls.
	 */
	public LancamentoInternacionalModel(String dataLancamento, String descricao, String sinalValorEmDolar, Double valorEmDolar, String moedaCompra) {
		this.dataLancamento = dataLancamento;
		this.descricaoLancamento = descricao;
		this.sinalValorEmDolar = sinalValorEmDolar;
		this.valorEmDolar = valorEmDolar;
		this.moedaCompra = moedaCompra;
	}
	
	/**
	 * Gson instantiates through this constructor when one exists, then fills the annotated fields.
	 */
	public LancamentoInternacionalModel() {	}
	
	public String getDataLancamento() { return dataLancamento; }
	public String getDescricaoLancamento() { return descricaoLancamento; }
	public String getMoedaCompra() { return moedaCompra; }
	public String getMoedaPagar() { return moedaPagar; }
	public String getPaisCompra() { return paisCompra; }
	public String getSinalValorEmDolar() { return sinalValorEmDolar; }
	public String getSinalValorMoedaCompra() { return sinalValorMoedaCompra; }
	public String getSinalValorPagar() { return sinalValorPagar; }
	public Double getValorEmDolar() { return valorEmDolar; }
	
	/**
	 * Obtém o valor em dólar já com o sinal de positivo ou negativo aplicado.
	 */
	public Double getValorEmDolarWithSign() {
		// The JSON sends every amount and its sign as separate keys. Each WithSign getter
		// recombines one pair.
		return Utils.getDoubleWithSign(sinalValorEmDolar, valorEmDolar);
	}
	
	public Double getValorMoedaCompra() { return valorMoedaCompra; }
	
	/**
	 * Obtém o valor da moeda de compra já com o sinal de positivo ou negativo aplicado. 
	 */
	public Double getValorMoedaCompraWithSign() {
		return Utils.getDoubleWithSign(sinalValorMoedaCompra, valorMoedaCompra);
	}
	
	public Double getValorPagar() { return valorPagar; }
	
	/**
	 * Obtém o valor a pagar já com o sinal de positivo ou negativo aplicado. 
	 */
	public Double getValorPagarWithSign() {
		return Utils.getDoubleWithSign(sinalValorPagar, valorPagar);
	}
}
