package com.norlevik.timeline.model.ParseTimeLine;

import com.google.gson.annotations.SerializedName;
import com.norlevik.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Esta classe pode ser tanto para as compras no exterior como para saque em moeda estrangeira.
 */
public class LancamentosInternacionaisModel implements Serializable { 
	private static final long serialVersionUID = 1L;
	
	@SerializedName("nome_cliente")
	private String nomeCliente;
	@SerializedName("sinal_total_lancamentos_internacionais")
	private String sinalTotalLancamentosInternacionais;
	@SerializedName("total_lancamentos_internacionais")
	private Double totalLancamentosInternacionais;
	private String sinalTotalLancamentosInternacionaisDolar;
	private Double totalLancamentosInternacionaisDolar;
	
	
	
	@SerializedName("total_retirada_exterior")
	private Double totalRetiradaExterior;
	@SerializedName("sinal_total_retirada_exterior")
	private String sinalTotalRetiradaExterior;
	/**
	 * The key mixes case (repasse_IOF, sinal_repasse_IOF). Gson matches keys case-sensitively, so
	 * the exact spelling matters.
	 */
	@SerializedName("repasse_IOF")
	private Double repasseIOF;
	@SerializedName("sinal_repasse_IOF")
	private String sinalRepasseIOF;
	@SerializedName("total_transacoes_internacionais")
	private Double totalTransacoesInternacionais;
	@SerializedName("sinal_total_transacoes_internacionais")
	private String sinalTotalTransacoesInternacionais;
	/**
	 * This has no sign field and no WithSign getter, so it is always returned as received.
	 */
	@SerializedName("valor_em_dolar")
	private Double valorEmDolar;
	@SerializedName("status_titularidade")
	private String statusTitularidade;
	@SerializedName("lancamentos")
	private List<LancamentoInternacionalModel> lancamentos = new ArrayList<LancamentoInternacionalModel>();
	
	public List<LancamentoInternacionalModel> getLancamentos() { return lancamentos; }
	public String getNomeCliente() { return nomeCliente; }
	public Double getRepasseIOF() { return repasseIOF; }
	
	/**
	 * Obtém o valor do repasse de IOF já com o sinal de + ou - aplicado.
	 */
	public Double getRepasseIOFWithSign() {
		return Utils.getDoubleWithSign(sinalRepasseIOF, repasseIOF);
	}
	
	public String getSinalRepasseIOF() { return sinalRepasseIOF; }
	public String getSinalTotalLancamentosInternacionais() { return sinalTotalLancamentosInternacionais; }
	public String getSinalTotalRetiradaExterior() { return sinalTotalRetiradaExterior; }
	public String getSinalTotalTransacoesInternacionais() { return sinalTotalTransacoesInternacionais; }
	public String getStatusTitularidade() { return statusTitularidade; }
	public Double getTotalLancamentosInternacionais() { return totalLancamentosInternacionais; }
	
	/**
	 * Obtém o total do lançamento do exterior já com o sinal de positivo ou negativo aplicado.
	 */
	public Double getTotalLancamentosInternacionaisWithSign() {
		return Utils.getDoubleWithSign(sinalTotalLancamentosInternacionais, totalLancamentosInternacionais);
	}
	
	public Double getTotalRetiradaExterior() { return totalRetiradaExterior; }
	
	/**
	 * Obtém o total do valor a ser retirado no exterior já com o sinal de + ou - aplicado.
	 */
	public Double getTotalRetiradaExteriorWithSign() {
		return Utils.getDoubleWithSign(sinalTotalRetiradaExterior, totalRetiradaExterior);
	}
	
	public Double getTotalTransacoesInternacionais() { return totalTransacoesInternacionais; }
	
	/**
	 * Obtém o valor total das transações internacionais já com o sinal de + ou - aplicado.
	 */
	public Double getTotalTransacoesInternacionaisWithSign() {
		return Utils.getDoubleWithSign(sinalTotalTransacoesInternacionais, totalTransacoesInternacionais);
	}
	
	public Double getValorEmDolar() { return valorEmDolar; }
	
	/* CONSTRUTOR */
	
	public LancamentosInternacionaisModel(String nomeCliente,
			String sinalTotalLancamentosInternacionais,
			Double totalLancamentosInternacionais,
			String sinalTotalLancamentosInternacionaisDolar,
			Double totalLancamentosInternacionaisDolar,
			String statusTitularidade,
			List<LancamentoInternacionalModel> lancamentos) {
		// This constructor sets neither the retirada, IOF, transacoes and valorEmDolar fields nor
		// their signs, so those getters return null.
		this.nomeCliente = nomeCliente;
		this.sinalTotalLancamentosInternacionais = sinalTotalLancamentosInternacionais;
		this.totalLancamentosInternacionais = totalLancamentosInternacionais;
		this.sinalTotalLancamentosInternacionaisDolar = sinalTotalLancamentosInternacionaisDolar;
		this.totalLancamentosInternacionaisDolar = totalLancamentosInternacionaisDolar;
		this.statusTitularidade = statusTitularidade;
		// The list reference is kept as given, without a copy.
		this.lancamentos = lancamentos;
	}
	
	/**
	 * Gson creates instances through this constructor, which keeps the lancamentos initializer,
	 * then fills the annotated keys.
	 */
	public LancamentosInternacionaisModel() {	}
	
	/**
	 * Obtém o valor total em dólar já com o sinal de positivo ou negativo aplicado.
	 */
	public Double getTotalLancamentosInternacionaisDolarWithSign() {
		// Uses the dollar pair that only the seven-argument constructor or a camelCase JSON key
		// can set. Otherwise both inputs are null.
		return Utils.getDoubleWithSign(sinalTotalLancamentosInternacionaisDolar, totalLancamentosInternacionaisDolar);
	}
}
