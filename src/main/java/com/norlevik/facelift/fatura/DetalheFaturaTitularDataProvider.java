/*
 * Answers the index-based queries of an invoice detail screen for the primary cardholder. Almost
 * every answer comes from the current invoice model. The previous invoice and the summary model
 * are read only for two of the status flags. Cards are addressed by pIndexCartao in the national
 * or international list, and entries by pIndexLancamento within that card, so callers should bound
 * both with the matching getCount method first. Dates are reformatted into "dd/MM", amounts come
 * from the models' sign-applying accessors, and several sections (foreign currency load/reload,
 * scheduled payments, opening and closing dates) always answer 0 or null.
 */
package com.norlevik.facelift.fatura;

import com.norlevik.timeline.model.ParseTimeLine.CreditosPagamentosModel;
import com.norlevik.timeline.model.ParseTimeLine.FaturaModel;
import com.norlevik.timeline.model.ParseTimeLine.FaturaResumoModel;
import com.norlevik.timeline.model.ParseTimeLine.LancamentoInternacionalModel;
import com.norlevik.timeline.model.ParseTimeLine.LancamentosInternacionaisModel;
import com.norlevik.timeline.model.ParseTimeLine.LancamentosNacionais;
import com.norlevik.timeline.model.ParseTimeLine.TotalEncargosServicosDetalhe;
import com.norlevik.utils.DataUtils;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.StringUtils;
import com.norlevik.utils.Utils;

import java.util.Iterator;

public class DetalheFaturaTitularDataProvider implements DetalheFaturaDataProvider {

	/**
	 * Compared case-insensitively with each card's ownership status; any other status makes the
	 * card count as additional.
	 */
	private final String TITULAR = "Titular";
	/**
	 * Matched case-insensitively against the invoice status to decide whether the invoice is
	 * closed.
	 */
	private final String FATURA_FECHADA = "fechada";
	
	private final FaturaResumoModel mFaturaResumoModel;
	/**
	 * Set once in the constructor and never reassigned; mFaturaAnterior may be null, and
	 * isFaturaAnteriorSemLancamentos and isFaturaZerada both test for that.
	 */
	private final FaturaModel mFaturaAnterior, mFatura, mFaturaProxima;
	
	public DetalheFaturaTitularDataProvider(FaturaResumoModel pFaturaResumoModel, FaturaModel pFaturaAnterior, FaturaModel pFatura, FaturaModel pFaturaProxima) {
		mFaturaResumoModel = pFaturaResumoModel;
		mFaturaAnterior = pFaturaAnterior;
		mFatura = pFatura;
		mFaturaProxima = pFaturaProxima;
	}
	
	/**
	 * Takes the last four characters of the client name field, e.g. "NOME-1234" yields "1234"; a
	 * null value or one shorter than four characters yields null.
	 */
	private String extractFinalCartao(String pNome) {
		String lFinal = null;
		
		if (pNome != null && pNome.length() >= 4) 
			lFinal = pNome.substring((pNome.length()-4));
		
		return lFinal;
	}
	
	/**
	 * Returns the text before the first dash, e.g. "NOME-1234" yields "NOME"; a value with no dash
	 * comes back whole, and a value made only of dashes splits into an empty array and yields
	 * null.
	 */
	private String extractName(String pNome) {
		String lNome = null;
		
		if (pNome != null) {
			String[] lNomes = pNome.split("-");
			
			if (lNomes.length > 0)
				lNome = lNomes[0];
		}
		
		return lNome;
	}
	
	// Returns the pIndex-th credit that is an effected payment, or null if there is none
	private CreditosPagamentosModel getCreditoPagamento(int pIndex) {
		CreditosPagamentosModel lPagamento = null;
		
		// lPosition counts only effected payments, so pIndex is a rank among them: for credits
		// [paid, unpaid, paid], pIndex 1 returns the third credit. The filter matches
		// getCountPagamentosRealizados, so indexes below that count always find a credit.
		int lPosition = 0;
		for (CreditosPagamentosModel lCredito: mFatura.getSaldo_fatura_anterior().getCreditos_pagamentos()) {
			if (!lCredito.isPagamentoEfetuado())
				continue;
			
			if (lPosition == pIndex) {
				lPagamento = lCredito;
				break;
			}
			
			lPosition++;
		}
		
		return lPagamento;
	}

	@Override
	public int getCountCargaRecargaMoedaEstrangeira() {
		// Always zero, so the foreign currency load/reload section has no rows; the per-row
		// getters for it return null to match.
		return 0;
	}

	@Override
	public int getCountCartoesLancamentosInternacionais() {
		return mFatura.getLancamentosInternacionais().size();
	}

	@Override
	public int getCountCartoesLancamentosNacionais() {
		return mFatura.getLancamentosNacionais().size();
	}

	@Override
	public int getCountComprasPrazoSuperior40Dias() {
		return mFatura.getLancamentoPrazoSuperior40().getLancamentos().size();
	}

	@Override
	public int getCountEncargosEServicos() {
		return mFatura.getTotalEncargosServicos().getTotalEncargosServicosDetalhes().size();
	}

	@Override
	public int getCountLancamentosInternacionaisCartao(int pIndexCartao) {
		// A card whose entry list is null reports zero entries, so the screen shows no rows for
		// it.
		return (mFatura.getLancamentosInternacionais().get(pIndexCartao).getLancamentos() != null) ?
					mFatura.getLancamentosInternacionais().get(pIndexCartao).getLancamentos().size() : 
					0;
	}

	@Override
	public int getCountLancamentosNacionaisCartao(int pIndexCartao) {
		return (mFatura.getLancamentosNacionais().get(pIndexCartao).getLancamentos() != null) ?
				mFatura.getLancamentosNacionais().get(pIndexCartao).getLancamentos().size() : 
				0;
	}

	@Override
	public int getCountPagamentosProgramados() {
		// Always zero, so the scheduled payment section is empty, matching the null rate, chosen
		// value and per-row getters below.
		return 0;
	}

	@Override
	public int getCountPagamentosRealizados() {
		int lCount = 0;
		for (CreditosPagamentosModel lCredito: mFatura.getSaldo_fatura_anterior().getCreditos_pagamentos()) {
			// Counts only credits flagged as effected payments, the same filter
			// getCreditoPagamento uses to resolve an index.
			lCount = (lCredito.isPagamentoEfetuado()) ? ++lCount : lCount;
		}
		return lCount;
	}

	@Override
	public String getCountryForeignCargaRecargaMoedaEstrangeira(int pIndex) {
		return null;
	}

	@Override
	public String getCountryForeignLancamentosInternacionaisCartao(int pIndexCartao, int pIndexLancamento) {
		return mFatura.getLancamentosInternacionais().get(pIndexCartao).getLancamentos().get(pIndexLancamento).getPaisCompra();
	}

	@Override
	public String getCurrencyForeignCargaRecargaMoedaEstrangeira(int pIndex) {
		return null;
	}

	@Override
	public String getCurrencyForeignLancamentosInternacionaisCartao(int pIndexCartao, int pIndexLancamento) {
		return mFatura.getLancamentosInternacionais().get(pIndexCartao).getLancamentos().get(pIndexLancamento).getMoedaCompra();
	}

	@Override
	public String getDateAberturaFatura() {
		return null;
	}

	@Override
	public String getDateCargaRecargaMoedaEstrangeira(int pIndex) {
		return null;
	}

	@Override
	public String getDateComprasPrazoSuperior40Dias(int pIndex) {
		// Dates arrive as "MM-dd" and are shown as "dd/MM".
		return DataUtils.formatDate(mFatura.getLancamentoPrazoSuperior40().getLancamentos().get(pIndex).getDataLancamento(), "MM-dd", "dd/MM");
	}

	@Override
	public String getDateEncargosEServicos(int pIndexDetalhe) {
		return DataUtils.formatDate(mFatura.getTotalEncargosServicos().getTotalEncargosServicosDetalhes().get(pIndexDetalhe).getDataLancamento(), "MM-dd", "dd/MM");
	}

	@Override
	public String getDateFechamentoFatura() {
		return null;
	}

	@Override
	public String getDateGastosEfetuadosAte() {
		return null;
	}

	@Override
	public String getDateLancamentosInternacionaisCartao(int pIndexCartao, int pIndexLancamento) {
		return DataUtils.formatDate(mFatura.getLancamentosInternacionais().get(pIndexCartao).getLancamentos().get(pIndexLancamento).getDataLancamento(), "MM-dd", "dd/MM");
	}

	@Override
	public String getDateLancamentosNacionaisCartao(int pIndexCartao, int pIndexLancamento) {
		return DataUtils.formatDate(mFatura.getLancamentosNacionais().get(pIndexCartao).getLancamentos().get(pIndexLancamento).getDataLancamento(), "MM-dd", "dd/MM");
	}

	@Override
	public String getDatePagamentoRealizado(int pIndex) {
		// pIndex must be below getCountPagamentosRealizados; past that, getCreditoPagamento
		// returns null before getDataLancamento is called.
		String lData = getCreditoPagamento(pIndex).getDataLancamento();
		
		// The stored format is chosen by length: a 5-character value is read as "MM-dd" and a
		// 10-character value as "yyyy-MM-dd", and both are shown as "dd/MM". An empty value or any
		// other length gives null.
		return (StringUtils.isNotEmpty(lData) && lData.length() == "MM-dd".length()) ?  
					DataUtils.formatDate(lData, "MM-dd", "dd/MM") :
					(StringUtils.isNotEmpty(lData) && lData.length() == "yyyy-MM-dd".length()) ?
							DataUtils.formatDate(lData, "yyyy-MM-dd", "dd/MM") :
							null;
	}

	@Override
	public String getDatePagamentosProgramados(int pIndex) {
		return null;
	}

	@Override
	public String getDateVencimentoFatura() {
		// The due date carries the year, unlike the entry dates; an empty value returns null
		// instead of being formatted.
		return (StringUtils.isNotEmpty(mFatura.getData_vencimento())) ? DataUtils.formatDate(mFatura.getData_vencimento(), "yyyy-MM-dd", "dd/MM") : null;
	}

	@Override
	public String getFinalCartoesLancamentosInternacionais(int pIndex) {
		// The client name field holds both the holder name and the card's final digits; this
		// getter and the name getters below split them with the two helpers.
		return extractFinalCartao(mFatura.getLancamentosInternacionais().get(pIndex).getNomeCliente());
	}

	@Override
	public String getFinalCartoesLancamentosNacionais(int pIndex) {
		return extractFinalCartao(mFatura.getLancamentosNacionais().get(pIndex).getNomeCliente());
	}

	@Override
	public String getNameCartoesLancamentosInternacionais(int pIndex) {
		return extractName(mFatura.getLancamentosInternacionais().get(pIndex).getNomeCliente());
	}

	@Override
	public String getNameCartoesLancamentosNacionais(int pIndex) {
		return extractName(mFatura.getLancamentosNacionais().get(pIndex).getNomeCliente());
	}

	@Override
	public Double getTaxaJurosPagamentosProgramados() {
		return null;
	}

	@Override
	public String getTitleCargaRecargaMoedaEstrangeira(int pIndex) {
		return null;
	}

	@Override
	public String getTitleComprasPrazoSuperior40Dias(int pIndex) {
		return mFatura.getLancamentoPrazoSuperior40().getLancamentos().get(pIndex).getDescricaoLancamento();
	}

	@Override
	public String getTitleEncargosEServicos(int pIndexDetalhe) {
		return mFatura.getTotalEncargosServicos().getTotalEncargosServicosDetalhes().get(pIndexDetalhe).getDescricaoLancamento();
	}

	@Override
	public String getTitleLancamentosInternacionaisCartao(int pIndexCartao, int pIndexLancamento) {
		return mFatura.getLancamentosInternacionais().get(pIndexCartao).getLancamentos().get(pIndexLancamento).getDescricaoLancamento();
	}

	@Override
	public String getTitleLancamentosNacionaisCartao(int pIndexCartao, int pIndexLancamento) {
		return mFatura.getLancamentosNacionais().get(pIndexCartao).getLancamentos().get(pIndexLancamento).getDescricaoLancamento();
	}

	@Override
	public Double getTotalCartoesLancamentosInternacionais(int pIndexCartao) {
		// Card totals come from the card model's signed accessors, while the section totals
		// further down come from the invoice header.
		return mFatura.getLancamentosInternacionais().get(pIndexCartao).getTotalLancamentosInternacionaisWithSign();
	}

	@Override
	public Double getTotalCartoesLancamentosInternacionaisDolar(int pIndexCartao) {
		return mFatura.getLancamentosInternacionais().get(pIndexCartao).getTotalLancamentosInternacionaisDolarWithSign();
	}

	@Override
	public Double getTotalCartoesLancamentosNacionais(int pIndexCartao) {
		return mFatura.getLancamentosNacionais().get(pIndexCartao).getTotalLancamentosNacionaisWithSign();
	}

	@Override
	public Double getValueCargaRecargaMoedaEstrangeira(int pIndex) {
		return null;
	}

	@Override
	public Double getValueComprasPrazoSuperior40Dias(int pIndex) {
		return mFatura.getLancamentoPrazoSuperior40().getLancamentos().get(pIndex).getValorLancamentoWithSign();
	}

	@Override
	public Double getValueDolarCargaRecargaMoedaEstrangeira(int pIndex) {
		return null;
	}

	@Override
	public Double getValueDolarConversaoCartoesLancamentosInternacionais(int pIndexCartao) {
		// Unlike most amounts here, the dollar conversion value is returned as stored, without a
		// sign accessor.
		return mFatura.getLancamentosInternacionais().get(pIndexCartao).getValorEmDolar();
	}

	@Override
	public Double getValueDolarLancamentosInternacionaisCartao(int pIndexCartao, int pIndexLancamento) {
		return mFatura.getLancamentosInternacionais().get(pIndexCartao).getLancamentos().get(pIndexLancamento).getValorEmDolarWithSign();
	}

	@Override
	public Double getValueEncargosEServicos() {
		// Reads the total from the invoice header, whereas getValueTotalEncargosEServicos reads it
		// from the charges detail section.
		return mFatura.getCabecalho_fatura().getTotalEncardosServicosWithSign();
	}

	@Override
	public Double getValueEncargosEServicos(int pIndexDetalhe) {
		return mFatura.getTotalEncargosServicos().getTotalEncargosServicosDetalhes().get(pIndexDetalhe).getValorLancamentoWithSign();
	}

	@Override
	public Double getValueForeignCargaRecargaMoedaEstrangeira(int pIndex) {
		return null;
	}

	@Override
	public Double getValueForeignLancamentosInternacionaisCartao(int pIndexCartao, int pIndexLancamento) {
		return mFatura.getLancamentosInternacionais().get(pIndexCartao).getLancamentos().get(pIndexLancamento).getValorMoedaCompraWithSign();
	}

	@Override
	public Double getValueLancamentosInternacionais() {
		// Reads the same header value as getValueTotalLancamentosInternacionais.
		return mFatura.getCabecalho_fatura().getTotalLancamentosInternacionaisWithSign();
	}

	@Override
	public Double getValueLancamentosInternacionaisCartao(int pIndexCartao, int pIndexLancamento) {
		return mFatura.getLancamentosInternacionais().get(pIndexCartao).getLancamentos().get(pIndexLancamento).getValorPagarWithSign();
	}

	@Override
	public Double getValueLancamentosInternacionaisDolar() {
		// The header dollar total is taken without a sign accessor.
		return mFatura.getCabecalho_fatura().getTotalLancamentosInternacionaisDolar();
	}

	@Override
	public Double getValueLancamentosNacionais() {
		// Reads the same header value as getValueTotalLancamentosNacionais.
		return mFatura.getCabecalho_fatura().getTotalLancamentosNacionaisWithSign();
	}

	@Override
	public Double getValueLancamentosNacionaisCartao(int pIndexCartao, int pIndexLancamento) {
		return mFatura.getLancamentosNacionais().get(pIndexCartao).getLancamentos().get(pIndexLancamento).getValorLancamentoWithSign();
	}

	@Override
	public Double getValuePagamentoProgramadoEscolhido() {
		return null;
	}

	@Override
	public Double getValuePagamentoRealizado(int pIndex) {
		CreditosPagamentosModel lCredito = getCreditoPagamento(pIndex);
		// The sign field and the raw amount are combined through Utils.getDoubleWithSign. The same
		// index precondition as getDatePagamentoRealizado applies.
		return Utils.getDoubleWithSign(lCredito.getSinalLancamento(), lCredito.getValorLancamento());
	}

	@Override
	public Double getValuePagamentosProgramados(int pIndex) {
		return null;
	}

	@Override
	public Double getValueRepasseIOFCartoesLancamentosInternacionais(int pIndexCartao) {
		return mFatura.getLancamentosInternacionais().get(pIndexCartao).getRepasseIOFWithSign();
	}

	@Override
	public Double getValueSaldoFaturaAnterior() {
		return mFatura.getCabecalho_fatura().getSaldoFaturaAnteriorWithSign();
	}

	@Override
	public Double getValueTotalEncargosEServicos() {
		return mFatura.getTotalEncargosServicos().getTotalEncargosServicosWithSign();
	}

	@Override
	public Double getValueTotalFatura() {
		return mFatura.getCabecalho_fatura().getTotalFaturaWithSign();
	}

	@Override
	public Double getValueTotalFaturaAnterior() {
		// Reads the previous-balance section of the current invoice, not mFaturaAnterior.
		return mFatura.getSaldo_fatura_anterior().getTotalFaturaAnteriorWithSign();
	}

	@Override
	public Double getValueTotalLancamentosInternacionais() {
		return mFatura.getCabecalho_fatura().getTotalLancamentosInternacionaisWithSign();
	}

	@Override
	public Double getValueTotalLancamentosNacionais() {
		return mFatura.getCabecalho_fatura().getTotalLancamentosNacionaisWithSign();
	}

	@Override
	public Double getValueTotalRetiradasExteriorCartoesLancamentosInternacionais(int pIndexCartao) {
		return mFatura.getLancamentosInternacionais().get(pIndexCartao).getTotalRetiradaExteriorWithSign();
	}

	@Override
	public Double getValueTotalTransacoesInternacionaisCartoesLancamentosInternacionais(int pIndexCartao) {
		return mFatura.getLancamentosInternacionais().get(pIndexCartao).getTotalTransacoesInternacionaisWithSign();
	}

	@Override
	public boolean isAdicional() {
		// Comes from the login session singleton rather than from the invoice, so it describes the
		// logged-in card.
		return SingletonLogin.getInstance().isCartaoAdicional();
	}

	@Override
	public boolean isAdicionalCartoesLancamentosInternacionais(int pIndexCartao) {
		// Any ownership status other than "Titular", ignoring case, marks the card as additional;
		// the status must be non-null for equalsIgnoreCase to be called.
		return !mFatura.getLancamentosInternacionais().get(pIndexCartao).getStatusTitularidade().equalsIgnoreCase(TITULAR);
	}

	@Override
	public boolean isAdicionalCartoesLancamentosNacionais(int pIndexCartao) {
		return !mFatura.getLancamentosNacionais().get(pIndexCartao).getStatusTitularidade().equalsIgnoreCase(TITULAR);
	
	}

	@Override
	public boolean isFaturaAnteriorSemLancamentos() {
		// Because the conditional operator binds more loosely than &&, this reads as (open and
		// previous invoice present) ? previous.isFaturaSemLancamentos() : false. A closed invoice,
		// or one with no previous invoice, always yields false.
		return !isFaturaFechada() && mFaturaAnterior != null ? mFaturaAnterior.isFaturaSemLancamentos() : false;
	}

	@Override
	public boolean isFaturaFechada() {
		// Requires a non-null status, since equalsIgnoreCase is called on it.
		return mFatura.getStatus_fatura().equalsIgnoreCase(FATURA_FECHADA);
	}

	@Override
	public boolean isFaturaSemLancamentos() {
		return mFatura.isFaturaSemLancamentos();
	}

	@Override
	public boolean isFaturaZerada() {
		// With no previous invoice the closed-invoice summary is checked, and with one present the
		// open-invoice summary is checked; both are checked together with the current invoice in
		// FaturaUtils.isFaturaZerada.
		return FaturaUtils.isFaturaZerada((mFaturaAnterior == null) ? mFaturaResumoModel.getFatura_fechada_resumo() : mFaturaResumoModel.getFatura_aberta_resumo(), mFatura);
	}

}
