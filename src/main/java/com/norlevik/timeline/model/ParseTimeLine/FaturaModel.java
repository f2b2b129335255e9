/*
 * Aggregates one card statement: header totals, previous balance, charges, and the national,
 * international and over-40 entry lists, plus card and due-date strings. Gson fills it through the
 * no-arg constructor, or callers pass every part to the full constructor. The is* checks derive
 * statement states from these parts, treating a null part the same as an empty one, and
 * isFaturaSemLancamentos requires all three entry groups to be empty.
 */
package com.norlevik.timeline.model.ParseTimeLine;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FaturaModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Date patterns exposed for callers; the date strings in this class are kept unparsed.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd";

	public static final String DATE_FORMAT_ADICIONAL = "dd/MM/yyyy";
	private CabecalhoFaturaModel cabecalho_fatura;

	private String data_vencimento;
	
	@SerializedName("lancamento_prazo_superior_40")
	private LancamentoPrazoSuperior40 lancamentoPrazoSuperior40;
	
	/**
	 * Starts as an empty list, so an instance built by the no-arg constructor reads as having no
	 * entries until data arrives; the full constructor can still replace it with null.
	 */
	@SerializedName("lancamentos_internacionais")
	private List<LancamentosInternacionaisModel> lancamentosInternacionais = new ArrayList<LancamentosInternacionaisModel>();
	
	@SerializedName("lancamentos_nacionais")
	private List<LancamentosNacionais> lancamentosNacionais = new ArrayList<LancamentosNacionais>();
	
	private String nome_cartao;
	
	private String numero_cartao;
	
	private SaldoFaturaAnteriorModel saldo_fatura_anterior;
	
	@SerializedName("total_encargos_servicos")
	private TotalEncargosServicos totalEncargosServicos;
	
	private String status_fatura;

	public FaturaModel() {
	}

	public FaturaModel(String status_fatura, String nome_cartao, SaldoFaturaAnteriorModel saldo_fatura_anterior,
			CabecalhoFaturaModel cabecalho_fatura, String numero_cartao, String data_vencimento,
			List<LancamentosNacionais> lancamentosNacionais,
			List<LancamentosInternacionaisModel> lancamentosInternacionais,
			LancamentoPrazoSuperior40 lancamentoPrazoSuperior40, TotalEncargosServicos totalEncargosServicos) {
		
		this.status_fatura = status_fatura;
		this.nome_cartao = nome_cartao;
		this.saldo_fatura_anterior = saldo_fatura_anterior;
		this.cabecalho_fatura = cabecalho_fatura;
		this.numero_cartao = numero_cartao;
		this.data_vencimento = data_vencimento;
		this.lancamentosNacionais = lancamentosNacionais;
		this.lancamentosInternacionais=lancamentosInternacionais;
		this.totalEncargosServicos = totalEncargosServicos;
		this.lancamentoPrazoSuperior40 =lancamentoPrazoSuperior40;
	}

	public CabecalhoFaturaModel getCabecalho_fatura() {
		return cabecalho_fatura;
	}

	public String getData_vencimento() {
		return data_vencimento;
	}
	
	public LancamentoPrazoSuperior40 getLancamentoPrazoSuperior40() {
		return lancamentoPrazoSuperior40;
	}

	public List<LancamentosInternacionaisModel> getLancamentosInternacionais() {
		return lancamentosInternacionais;
	}

	public List<LancamentosNacionais> getLancamentosNacionais() {
		return lancamentosNacionais;
	}

	public String getNome_cartao() {
		return nome_cartao;
	}

	public String getNumero_cartao() {
		return numero_cartao;
	}

	public SaldoFaturaAnteriorModel getSaldo_fatura_anterior() {
		return saldo_fatura_anterior;
	}

	public String getStatus_fatura() {
		return status_fatura;
	}
	
	public TotalEncargosServicos getTotalEncargosServicos() {
		return totalEncargosServicos;
	}

	/**
	 * The payment total must be a numeric string: for example "150.30" gives true, while "0" or
	 * "-5" give false, and a null or empty string gives false before Double.valueOf is reached.
	 */
	public boolean isFaturaAnteriorPaga() {
		return saldo_fatura_anterior!=null
				&& !TextUtils.isEmpty(saldo_fatura_anterior.getTotalPagamentoFatura()) 
				&&  (Double.valueOf(saldo_fatura_anterior.getTotalPagamentoFatura())>0);
	}

	/**
	 * True only when the national, international and over-40 groups are all null or empty.
	 */
	public boolean isFaturaSemLancamentos(){
        return isFaturaSemLancamentosNacionais()
				&& isFaturaSemLancamentosInternacionais()
				&& isFaturaSemLancamentosPrazoSuperior40();
	}

	public boolean isFaturaSemLancamentosInternacionais(){
		return (lancamentosInternacionais==null || (lancamentosInternacionais!=null && lancamentosInternacionais.isEmpty()));
	}

    public boolean isFaturaSemLancamentosNacionais(){
        return (lancamentosNacionais==null || (lancamentosNacionais!=null && lancamentosNacionais.isEmpty()));
    }
	
	/**
	 * Empty when the wrapper is null, when its list is null, or when the list has no items.
	 */
	public boolean isFaturaSemLancamentosPrazoSuperior40(){
        return (lancamentoPrazoSuperior40==null || (lancamentoPrazoSuperior40 != null && (null == lancamentoPrazoSuperior40.getLancamentos() || lancamentoPrazoSuperior40.getLancamentos().isEmpty())));
    }

	public void setCabecalho_fatura(CabecalhoFaturaModel cabecalho_fatura) {
		this.cabecalho_fatura = cabecalho_fatura;	
	}

}
