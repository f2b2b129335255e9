/*
 * Builds the card timeline model in one of two ways: by parsing a JSON reply with Gson (fromJson),
 * or by assembling one from an additional-card PDF reply (loader), which converts its limits,
 * invoices and authorizations into the same shape. addFaturaPagaEFechada reads an instance's next
 * and current invoices and appends synthetic entries to a list the caller supplies: one for a
 * payment on the previous balance, one for a closed invoice. isCartaoSemLancamentosEmFaturas
 * combines the service status, the presence of invoices and FaturaUtils' zero-total check to tell
 * whether the card has no invoice entries.
 */
package com.norlevik.timeline.model.ParseTimeLine;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldadex.logging.AppLogger;
import com.norlevik.facelift.fatura.FaturaUtils;
import com.norlevik.faturadigital.model.adicional.FaturaAdicionalModel;
import com.norlevik.faturadigital.model.adicional.FaturaPDFAdicionalModel;
import com.norlevik.faturadigital.model.adicional.FaturaResumoAdicionalModel;
import com.norlevik.faturadigital.model.adicional.FaturasAtualProximaAdicionalModel;
import com.norlevik.programapontos.model.RewardsProgram;
import com.norlevik.utils.MoneyUtils;
import com.norlevik.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Timeline model parsed from JSON. The static timeLine field holds the last instance built by
 * fromJson or loader; addFaturaPagaEFechada reads this instance.
 */
public class TimeLineModel implements Serializable {

	private static final long serialVersionUID = -3354143828819449121L;

	/**
	 * Compared with status_fatura ignoring case, so "FECHADA" matches as well.
	 */
	private static final String STATUS_FECHADA = "fechada";

	/**
	 * Compared with debito_automatico case-sensitively, so only the exact lowercase value selects
	 * the automatic-debit entry.
	 */
	private static final String SIM = "sim";

	/**
	 * The three indicators become status_compra of the synthetic entries built by
	 * addFaturaPagaEFechada, and the paid one also becomes their nome_embos.
	 */
	private static final String INDICADOR_FATURA_FECHADA_AUTOMATICO = "automatica";

	private static final String INDICADOR_FATURA_FECHADA = "hapagar";

	private static final String INDICADOR_FATURA_PAGA = "compra_paga";

	/**
	 * Gson builds the object through the no-arg constructor, so this list stays empty rather than
	 * null when the JSON omits the key, which the loop in fromJson relies on.
	 */
	private ArrayList<LancamentosModel> historico_autorizacoes = new ArrayList<LancamentosModel>();
	private FaturasAtualProximaModel faturas;
	private FaturaResumoModel fatura_resumo;
	/**
	 * The other fields map by their own names; only this one is renamed, from the key
	 * programa_ponto.
	 */
	@Expose
	@SerializedName("programa_ponto")
	private RewardsProgram programaPonto;

	private LimitesModel limites;
	private StatusModel status_servico;
	private DataMelhorCompraModel data_melhor_compra;

	private static TimeLineModel timeLine;

	/**
	 * Only loader sets this to true; instances built by fromJson keep false and must pass the
	 * service-status check.
	 */
	private boolean fromAdicionalModel = false;

	/**
	 * Expects data to hold a JSON object. After parsing, each authorization's nome_embos is
	 * replaced in place with the result of Utils.verifyNameLenght, and the same instance is stored
	 * and returned.
	 */
	public static TimeLineModel fromJson(String data) {
		timeLine = Utils.buildGson().fromJson(data, TimeLineModel.class);
		String newValue;

		for (int i = 0; i < timeLine.getHistorico_autorizacoes().size(); i++) {
			newValue = Utils.verifyNameLenght(timeLine.getHistorico_autorizacoes().get(i).getNome_embos());
			timeLine.getHistorico_autorizacoes().get(i).setNome_embos(newValue);
		}

		return timeLine;
	}

	/**
	 * Returns null until fromJson, loader or setTimeLine has run.
	 */
	public static TimeLineModel getTimeLine() {
		return timeLine;
	}

	/**
	 * Returns null for a null invoice, for an international invoice (first international group has
	 * a positive dollar total) or when there are no national groups; otherwise the first national
	 * group's signed total, formatted by MoneyUtils.
	 */
	private static String getTotalFaturaFromFatura(FaturaModel fatura) {
		String total = null;

		if (fatura != null) {
			// Fatura internacional possui um no internacionais
			if (fatura.getLancamentosInternacionais() != null && fatura.getLancamentosInternacionais().size() > 0 && fatura.getLancamentosInternacionais().get(0).getTotalLancamentosInternacionaisDolarWithSign() > 0) {
				total = null;
			} else if (fatura.getLancamentosNacionais() != null && fatura.getLancamentosNacionais().size() > 0) {
				total = MoneyUtils.format(fatura.getLancamentosNacionais().get(0).getTotalLancamentosNacionaisWithSign());
			}
		}

		return total;
	}

	/**
	 * Limit strings are in cents: limiteGastos "150000" and limiteGastoDisponivel "50000" give a
	 * total of 1500.0, an available limit of 500.0 and a used limit of 1000.0. Whenever
	 * limiteGastos is non-empty, limiteGastoDisponivel must hold a number, or Float.parseFloat
	 * throws. Without limits, the type and used limit stay null and both totals stay "0".
	 */
	public static TimeLineModel loader(FaturaPDFAdicionalModel faturas) {
		String limiteDisponivel = "0";
		String limiteTotal = "0";
		Float limite_utilizado = null;
		String tipoLimite = null;

		if (faturas.getAdicionalLimites() != null) {
			if (!(faturas.getAdicionalLimites().getLimiteGastos() == null) && !faturas.getAdicionalLimites().getLimiteGastos().isEmpty()) {
				limiteTotal = String.valueOf(Float.parseFloat(faturas.getAdicionalLimites().getLimiteGastos()) / 100);
				limiteDisponivel = String.valueOf(Float.parseFloat(faturas.getAdicionalLimites().getLimiteGastoDisponivel()) / 100);
				limite_utilizado = Float.parseFloat(limiteTotal) - Float.parseFloat(limiteDisponivel);
				tipoLimite = "-";

				// On this exact literal the type becomes LIMITE_FLEXIVEL and both totals reset to
				// "0", while limite_utilizado keeps the difference already computed above.
				if (faturas.getAdicionalLimites().getLimiteGastos().equals("99999999999999999")) {
					tipoLimite = LimitesModel.LIMITE_FLEXIVEL;
					limiteTotal = "0";
					limiteDisponivel = "0";
				} else {
					tipoLimite = "-";
				}
			}
		}

		// Takes the text before the first slash of the current invoice's date, so a value starting
		// with "15/" gives "15"; it stays "-" when there is no current invoice, and getDados()
		// must be non-null when there is.
		String dia_vencimento = "-";

		if (faturas.getAdicionalFaturas() != null) {
			if (faturas.getAdicionalFaturas().getAtual() != null) {
				dia_vencimento = faturas.getAdicionalFaturas().getAtual().getDados().getDataFatura().split("/")[0];
			}
		}

		TimeLineModel timeLine = new TimeLineModel();
		// This flag makes isCartaoSemLancamentosEmFaturas skip the service-status check, since
		// this source carries no fatura_norlevik status.
		timeLine.fromAdicionalModel = true;
		// The best purchase date is fixed to "-" here because this source does not fill it in.
		timeLine.setData_melhor_compra(new DataMelhorCompraModel("-"));

		// Both strings come from String.valueOf or the literal "0", so these parses cannot fail.
		LimitesModel limitesModel = new LimitesModel(tipoLimite, Float.parseFloat(limiteDisponivel), Float.parseFloat(limiteTotal), limite_utilizado);

		limitesModel.setDia_vencimento(dia_vencimento);
		// The reply's card (the home takes the first one too) gives the limits the card's number,
		// which keys the timeline's cache, and its best purchase day, which the header shows.
		if (!faturas.getCartoes().isEmpty()) {
			limitesModel.setNumero_cartao(faturas.getCartoes().get(0).getNumeroCartao());
			limitesModel.setMelhor_dia(faturas.getCartoes().get(0).getMelhorDataCompra());
		}
		timeLine.setLimites(limitesModel);

		FaturasAtualProximaModel timeLineModelFaturas;
		String faturaAtual = null;
		String faturaProxima = null;

		FaturasAtualProximaAdicionalModel faturaNovo = faturas.getAdicionalFaturas();

		// When the reply has no invoices, faturas stays null and both totals stay null, which
		// makes isCartaoSemLancamentosEmFaturas return true.
		if (faturaNovo != null) {
			timeLineModelFaturas = faturaNovo.toFaturasAtualProximaModel();

			faturaAtual = getTotalFaturaFromFatura(timeLineModelFaturas.getAtual());
			faturaProxima = getTotalFaturaFromFatura(timeLineModelFaturas.getProxima());

			timeLine.setFaturas(timeLineModelFaturas);

		}

		// Unlike fromJson, these authorizations are taken as they are, without shortening
		// nome_embos.
		timeLine.setHistorico_autorizacoes(faturas.getHistoricoAutorizacoesTimeline());
		timeLine.setStatus_servico(faturas.getStatusServico());

		// Define fatura resumo adicional
		FaturaResumoAdicionalModel faturaResumoAdicionalModelAtual = new FaturaResumoAdicionalModel();
		// The date fields of the summary are read through this reference, and a null reference
		// makes them null.
		FaturaAdicionalModel faturaAdicionalModelAtual = null;

		if (faturas.getAdicionalFaturas() != null && faturas.getAdicionalFaturas().getAtual() != null) {
			faturaResumoAdicionalModelAtual = faturas.getAdicionalFaturas().getAtual().getDados().getResumoFatura();
			faturaAdicionalModelAtual = faturas.getAdicionalFaturas().getAtual();
		}

		FaturaResumoAdicionalModel faturaResumoAdicionalProxima = new FaturaResumoAdicionalModel();
		FaturaAdicionalModel faturaAdicionalModelProxima = null;

		if (faturas.getAdicionalFaturas() != null && faturas.getAdicionalFaturas().getProxima() != null) {
			faturaResumoAdicionalProxima = faturas.getAdicionalFaturas().getProxima().getDados().getResumoFatura();
			faturaAdicionalModelProxima = faturas.getAdicionalFaturas().getProxima();
		}

		// The three FaturasInfoModel use the invoice date for each of their three date arguments
		// and empty strings for the last two. The first is built from the current invoice, and the
		// second and third are built the same way from the next invoice.
		timeLine.setFatura_resumo(new FaturaResumoModel(new FaturasInfoModel(faturaAtual, faturaAdicionalModelAtual != null ? faturaAdicionalModelAtual.getDados().getDataFatura() : null, faturaAdicionalModelAtual != null ?
				faturaAdicionalModelAtual.getDados().getDataFatura() : null, faturaAdicionalModelAtual != null ? faturaAdicionalModelAtual.getDados().getDataFatura() : null, "", ""), new FaturasInfoModel(faturaProxima, faturaAdicionalModelProxima != null ? faturaAdicionalModelProxima.getDados().getDataFatura() : null,
				faturaAdicionalModelProxima != null ? faturaAdicionalModelProxima.getDados().getDataFatura() : null, faturaAdicionalModelProxima != null ? faturaAdicionalModelProxima.getDados().getDataFatura() : null, "", ""), new FaturasInfoModel(faturaProxima, faturaAdicionalModelProxima != null ? faturaAdicionalModelProxima.getDados().getDataFatura() : null,
				faturaAdicionalModelProxima != null ? faturaAdicionalModelProxima.getDados().getDataFatura() : null, faturaAdicionalModelProxima != null ? faturaAdicionalModelProxima.getDados().getDataFatura() : null, "", ""), new RecebimentoFaturaModel()));

		// The local timeLine hides the static field, so it is published here explicitly.
		setTimeLine(timeLine);

		return timeLine;
	}

	public static void setTimeLine(TimeLineModel timeLine) {
		TimeLineModel.timeLine = timeLine;
	}

	/**
	 * Verifica se a fatura proxima possui pagamentos. Cria um lancamento do tipo compra_paga e o adiciona a lista de lancamentos.
	 * Se a fatura atual possui um status fechada, cria um lancamento do tipo hapagar ou automatica e o adiciona a lista de lancamentos.
	 * 
	 * @param listLancamentos
	 *            : Lista de lancamentos
	 */
	public void addFaturaPagaEFechada(ArrayList<LancamentosModel> listLancamentos) {
		// foiPagamentoRegistrado carries the outcome of the payment step into the closed-invoice
		// step, where setPgto records whether a payment entry was appended in this call.
		TimeLineModel timeLine = this;
		boolean foiPagamentoRegistrado = false;
		if (timeLine.getFaturas() != null) {

			//
			// toda a fatura que foi paga
			//
			FaturaModel faturaProxima = timeLine.getFaturas().getProxima();

			if (faturaProxima != null) {

				String dataVencimentoFaturaProxima = faturaProxima.getData_vencimento();

				if (!TextUtils.isEmpty(dataVencimentoFaturaProxima)) {

					//
					// compra_paga
					//

					SaldoFaturaAnteriorModel saldoFaturaAnterior = faturaProxima.getSaldo_fatura_anterior();

					// At least one credit is required because the entry's currency is read from
					// the first credit.
					if (saldoFaturaAnterior.getCreditos_pagamentos() != null && saldoFaturaAnterior.getCreditos_pagamentos().size() > 0) {

						Double dblValorPagamentoFaturaProxima = faturaProxima.getSaldo_fatura_anterior().getTotalPagamentoFaturaWithSign();

						// Se existir pagamentos na fatura proxima
						if (dblValorPagamentoFaturaProxima != null) {

							// String.valueOf keeps the Double notation, so -250.5 becomes "-250.5"
							// and 1000.0 becomes "1000.0".
							String valorPagamentoFaturaProxima = String.valueOf(dblValorPagamentoFaturaProxima);
							//
							// Pagamento
							//
							LancamentosModel lancamentoFaturaPaga;

							String dataPagamentoFaturaPaga = saldoFaturaAnterior.getDataUltimoPagamento();

							if (!TextUtils.isEmpty(dataPagamentoFaturaPaga)) {

								// The fixed time puts the paid entry one second after the
								// closed-invoice entry (" 00:00:02") when both fall on the same
								// date string.
								String dataLabelRegistro = dataPagamentoFaturaPaga + " 00:00:03";

								lancamentoFaturaPaga = new LancamentosModel();
								lancamentoFaturaPaga.setStatus_compra(INDICADOR_FATURA_PAGA);
								lancamentoFaturaPaga.setData_do_registro(dataLabelRegistro);
								lancamentoFaturaPaga.setValor_transacao_rs(valorPagamentoFaturaProxima);
								lancamentoFaturaPaga.setMoeda(saldoFaturaAnterior.getCreditos_pagamentos().get(0).getMoeda());
								lancamentoFaturaPaga.setNome_embos(INDICADOR_FATURA_PAGA);

								listLancamentos.add(lancamentoFaturaPaga);

								foiPagamentoRegistrado = true;

							}
						}
					}
				}
			}

			//
			// FATURA FECHADA PARA PAGAMENTO
			//
			FaturaModel faturaAtual = timeLine.getFaturas().getAtual();

			if (faturaAtual != null) {

				String dataVencimentoFaturaAtual = faturaAtual.getData_vencimento();

				if (!TextUtils.isEmpty(dataVencimentoFaturaAtual)) {

					String statusFatura = faturaAtual.getStatus_fatura();

					if (!TextUtils.isEmpty(statusFatura)) {
						// Invoices in any other status add nothing, whatever was done in the
						// payment step.
						if (statusFatura.equalsIgnoreCase(STATUS_FECHADA)) {
							// FATURA FECHADA

							//
							// faturar pelo total fatura
							//
							String debitoAutomatico = timeLine.getFatura_resumo().getPagamento_resumo().getDebito_automatico();

							LancamentosModel lancamentoFaturaFechada;

							// The closing date and total come from the closed-invoice summary, not
							// from faturaAtual itself.
							FaturasInfoModel faturaFechadaResumo = timeLine.getFatura_resumo().getFatura_fechada_resumo();

							String dataFechamentoFatura = faturaFechadaResumo.getData_fechamento_fatura();

							if (!TextUtils.isEmpty(dataFechamentoFatura)) {

								String dataLabelRegistro = dataFechamentoFatura + " 00:00:02";

								AppLogger.log("TIMELINE", "data = " + dataLabelRegistro);

								lancamentoFaturaFechada = new LancamentosModel();

								if (debitoAutomatico.equals(SIM)) {
									// fatura fechada com debito automatico
									lancamentoFaturaFechada.setStatus_compra(INDICADOR_FATURA_FECHADA_AUTOMATICO);
								} else {
									// fatura fechada a pagar; indica se ja houve
									// pagamento registrado
									lancamentoFaturaFechada.setStatus_compra(INDICADOR_FATURA_FECHADA);
									// Only the hapagar entry carries the payment flag;
									// automatic-debit entries keep the default value.
									lancamentoFaturaFechada.setPgto(foiPagamentoRegistrado);
								}

								lancamentoFaturaFechada.setData_do_registro(dataLabelRegistro);

								Double dblValorFaturaFechada = faturaFechadaResumo.getTotalFaturaWithSign();

								// Without a total, the entry is built but never appended to the
								// list.
								if (dblValorFaturaFechada != null) {

									String valorFaturaFechada = String.valueOf(dblValorFaturaFechada);

									lancamentoFaturaFechada.setValor_transacao_rs(valorFaturaFechada);

									lancamentoFaturaFechada.setMoeda(faturaAtual.getCabecalho_fatura().getMoeda());

									String vencimentoEm = "vencimento em ";

									// FaturaUtils picks the due date from the summary and the
									// current invoice, and formatDateString reduces it to
									// day/month, giving for example "vencimento em DD/MM".
									String tipoFatura = vencimentoEm + formatDateString(FaturaUtils.getDataVencFaturaAtual(timeLine.getFatura_resumo(), faturaAtual));

									lancamentoFaturaFechada.setDescricao_estabelecimento(tipoFatura);

									listLancamentos.add(lancamentoFaturaFechada);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Converte a data de vencimento para o formato dia/mes
	 * @param strDate
	 */
	private String formatDateString(String strDate) {

		// Expects a "YYYY-MM-DD" shape: characters 5–7 give the month and 8–10 the day, so
		// "YYYY-MM-DD" becomes "DD/MM". An empty string returns "". A non-empty string shorter
		// than 10 characters throws StringIndexOutOfBoundsException, and null throws
		// NullPointerException.
		String dataFormated  =  "";

		if (!strDate.isEmpty()){
			String strMes = strDate.substring(5, 7);
			String strDia = strDate.substring(8, 10);

			dataFormated = strDia + "/" + strMes;
		}

		return dataFormated ;
	}

	public DataMelhorCompraModel getData_melhor_compra() {
		return data_melhor_compra;
	}

	public FaturaResumoModel getFatura_resumo() {
		return fatura_resumo;
	}

	public FaturasAtualProximaModel getFaturas() {
		return faturas;
	}

	public ArrayList<LancamentosModel> getHistorico_autorizacoes() {
		return historico_autorizacoes;
	}

	public LimitesModel getLimites() {
		return limites;
	}

	public RewardsProgram getProgramaPonto() {
		return programaPonto;
	}

	public StatusModel getStatus_servico() {
		return status_servico;
	}

	/**
	 * Indica se o cartao nao possui lancamentos nas faturas: servico fatura_norlevik sem sucesso,
	 * faturas ausentes ou faturas zeradas sem lancamentos.
	 */
	public boolean isCartaoSemLancamentosEmFaturas() {
		// Returns false only when the status check passes, invoices exist and FaturaUtils reports
		// that they are not zeroed without entries; a missing or unsuccessful status, or missing
		// invoices, gives true.
		boolean isValid = false;

		// Os Status dos servicos nao existem para JSON do service AdicionalPDF
		if (fromAdicionalModel || (status_servico != null && status_servico.isServiceSuccess("fatura_norlevik"))) {
			if (faturas != null) {
				if (FaturaUtils.isFaturasZeradasSemLancamentos(fatura_resumo, faturas)) {
					isValid = true;
				}
			} else {
				isValid = true;
			}
		} else {
			isValid = true;
		}

		return isValid;
	}

	public void setData_melhor_compra(DataMelhorCompraModel data_melhor_compra) {
		this.data_melhor_compra = data_melhor_compra;
	}

	public void setFatura_resumo(FaturaResumoModel fatura_resumo) {
		this.fatura_resumo = fatura_resumo;
	}

	public void setFaturas(FaturasAtualProximaModel faturas) {
		this.faturas = faturas;
	}

	public void setHistorico_autorizacoes(ArrayList<LancamentosModel> historico_autorizacoes) {
		this.historico_autorizacoes = historico_autorizacoes;
	}

	public void setLimites(LimitesModel limites) {
		this.limites = limites;
	}

	public void setPrograma_ponto(RewardsProgram programa_ponto) {
		this.programaPonto = programa_ponto;
	}

	public void setStatus_servico(StatusModel status_servico) {
		this.status_servico = status_servico;

	}

}
