/*
 * Methods come in families per section: a count, then indexed getters for each entry's title, date
 * and amounts, with per-card sections taking a second index. Amounts are boxed Double, so an
 * implementation may return null, and a caller that unboxes it would throw NullPointerException.
 */
package com.norlevik.facelift.fatura;

/**
 * The figures and texts of one invoice's detail sections, read by DetalheFaturaListBuilder.
 * Per-card lists are addressed by card index, then by entry index within that card.
 */
public interface DetalheFaturaDataProvider {

	/**
	 * Section counts come back as plain int, and they bound the single index taken by that
	 * section's entry getters.
	 */
	int getCountCargaRecargaMoedaEstrangeira();
	int getCountCartoesLancamentosInternacionais();
	int getCountCartoesLancamentosNacionais();
	int getCountComprasPrazoSuperior40Dias();
	int getCountEncargosEServicos();
	/**
	 * Per-card counts take the card index and bound the entry index of the matching per-card
	 * getters.
	 */
	int getCountLancamentosInternacionaisCartao(int pIndexCartao);
	int getCountLancamentosNacionaisCartao(int pIndexCartao);
	int getCountPagamentosProgramados();
	int getCountPagamentosRealizados();
	String getCountryForeignCargaRecargaMoedaEstrangeira(int pIndex);
	String getCountryForeignLancamentosInternacionaisCartao(int pIndexCartao, int pIndexLancamento);
	String getCurrencyForeignCargaRecargaMoedaEstrangeira(int pIndex);
	String getCurrencyForeignLancamentosInternacionaisCartao(int pIndexCartao, int pIndexLancamento);
	String getDateAberturaFatura();
	String getDateCargaRecargaMoedaEstrangeira(int pIndex);
	String getDateComprasPrazoSuperior40Dias(int pIndex);
	String getDateEncargosEServicos(int pIndexDetalhe);
	String getDateFechamentoFatura();
	String getDateGastosEfetuadosAte();
	String getDateLancamentosInternacionaisCartao(int pIndexCartao, int pIndexLancamento);
	String getDateLancamentosNacionaisCartao(int pIndexCartao, int pIndexLancamento);
	String getDatePagamentoRealizado(int pIndex);
	String getDatePagamentosProgramados(int pIndex);
	String getDateVencimentoFatura();
	String getFinalCartoesLancamentosInternacionais(int pIndex);
	String getFinalCartoesLancamentosNacionais(int pIndex);
	String getNameCartoesLancamentosInternacionais(int pIndex);
	String getNameCartoesLancamentosNacionais(int pIndex);
	/**
	 * The only rate in the contract; it takes no index, although programmed payments are read by
	 * index.
	 */
	Double getTaxaJurosPagamentosProgramados();
	String getTitleCargaRecargaMoedaEstrangeira(int pIndex);
	String getTitleComprasPrazoSuperior40Dias(int pIndex);
	String getTitleEncargosEServicos(int pIndexDetalhe);
	String getTitleLancamentosInternacionaisCartao(int pIndexCartao, int pIndexLancamento);
	String getTitleLancamentosNacionaisCartao(int pIndexCartao, int pIndexLancamento);
	Double getTotalCartoesLancamentosInternacionais(int pIndexCartao);
	Double getTotalCartoesLancamentosInternacionaisDolar(int pIndexCartao);
	Double getTotalCartoesLancamentosNacionais(int pIndexCartao);
	Double getValueCargaRecargaMoedaEstrangeira(int pIndex);
	Double getValueComprasPrazoSuperior40Dias(int pIndex);
	Double getValueDolarCargaRecargaMoedaEstrangeira(int pIndex);
	Double getValueDolarConversaoCartoesLancamentosInternacionais(int pIndexCartao);
	Double getValueDolarLancamentosInternacionaisCartao(int pIndexCartao, int pIndexLancamento);
	/**
	 * Two overloads share this name, one with no arguments and one with a detail index; Java picks
	 * by the argument count, so leaving out the index silently calls the other overload.
	 */
	Double getValueEncargosEServicos();
	Double getValueEncargosEServicos(int pIndexDetalhe);
	Double getValueForeignCargaRecargaMoedaEstrangeira(int pIndex);
	Double getValueForeignLancamentosInternacionaisCartao(int pIndexCartao, int pIndexLancamento);
	Double getValueLancamentosInternacionais();
	Double getValueLancamentosInternacionaisCartao(int pIndexCartao, int pIndexLancamento);
	Double getValueLancamentosInternacionaisDolar();
	Double getValueLancamentosNacionais();
	Double getValueLancamentosNacionaisCartao(int pIndexCartao, int pIndexLancamento);
	Double getValuePagamentoProgramadoEscolhido();
	Double getValuePagamentoRealizado(int pIndex);
	Double getValuePagamentosProgramados(int pIndex);
	Double getValueRepasseIOFCartoesLancamentosInternacionais(int pIndexCartao);
	Double getValueSaldoFaturaAnterior();
	Double getValueTotalEncargosEServicos();
	Double getValueTotalFatura();
	Double getValueTotalFaturaAnterior();
	Double getValueTotalLancamentosInternacionais();
	Double getValueTotalLancamentosNacionais();
	Double getValueTotalRetiradasExteriorCartoesLancamentosInternacionais(int pIndexCartao);
	Double getValueTotalTransacoesInternacionaisCartoesLancamentosInternacionais(int pIndexCartao);
	/**
	 * isAdicional takes no index, while the two indexed variants below answer for one card of
	 * their section.
	 */
	boolean isAdicional();
	boolean isAdicionalCartoesLancamentosInternacionais(int pIndexCartao);
	boolean isAdicionalCartoesLancamentosNacionais(int pIndexCartao);
	/**
	 * Status flags of the whole invoice, each taking no arguments.
	 */
	boolean isFaturaAnteriorSemLancamentos();
	boolean isFaturaFechada();
	boolean isFaturaSemLancamentos();
	boolean isFaturaZerada();
}
