/*
 * Fills the invoice screen of ConsultaLancamentosActivity from its fatura object. run sets the
 * header, the invoice-type label and the spinner total, and starts the card image download. It
 * then either shows the PDF panel or fills the summary and both transaction lists.
 * preencherMovNacional and preencherMovInternacional clear their target LinearLayouts before
 * inflating one row per transaction plus subtotal rows, so a rerun replaces rows instead of
 * appending them. International amounts go through converterEmReais, national amounts are shown as
 * received, and because every step changes Android views it has to run on the UI thread.
 */
package com.norlevik.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldadex.logging.AppLogger;
import com.norlevik.utils.MoneyUtils;
import com.norlevik.utils.UrlImageUtils;
import com.norlevik.utils.Utils;

class LancamentosRunnable implements Runnable {

	/**
	 * Activity whose fields supply both the invoice data and the target views; every method here
	 * reads and writes through this reference, and nothing else is stored.
	 */
	final ConsultaLancamentosActivity activity;

	LancamentosRunnable(final ConsultaLancamentosActivity activity) {
		this.activity = activity;
	}

	/**
	 * Strips every character except digits and minus signs from both strings, parses them as
	 * doubles, multiplies them and divides by 10000, then formats the result with two decimals.
	 * Example: valor "12,34" and cotacao "5,00" become 1234 and 500, giving 617000 / 10000 = 61.7.
	 * Thousands dots are dropped too, so "1.234,56" reads as 123456. An input with no digits left
	 * makes Double.valueOf throw NumberFormatException, which run's outer catch logs.
	 */
	private CharSequence converterEmReais(final String valor, final String cotacao) {
		final String ValorMeu = valor.replaceAll("[^-0-9]", "");
		final String ValorConverter = cotacao.replaceAll("[^-0-9]", "");

		final Double varValorMeu = Double.valueOf(ValorMeu);
		final Double varValorDolar = Double.valueOf(ValorConverter);

		// both digit strings carry two implied decimal places
		return MoneyUtils.formatReais(Double.valueOf(varValorDolar * varValorMeu / 10000), 2, false);
	}

	/**
	 * Fills llMovimentacaoInternacional from blocoMI: first the holder's rows followed by credit,
	 * debit and dollar-rate rows, then the same pattern for each additional card. Every amount,
	 * subtotals included, is converted with VALORDODOLAR. The rate row itself shows VALORDODOLAR
	 * and DATACOTACAODOLAR as received.
	 */
	private void preencherMovInternacional() {

		Boolean mostrarMovimentacaoInternacionalTitular = Boolean.valueOf(false);

		Boolean mostrarMovimentacaoInternacionalAdicional = Boolean.valueOf(false);

		final LinearLayout layoutMovInter = (LinearLayout) activity.findViewById(R.id.layoutMovInter);
		// Shown first because an earlier fill may have hidden this layout; it is hidden again at
		// the end only if neither the holder nor any additional card produced rows.
		layoutMovInter.setVisibility(View.VISIBLE);

		final LinearLayout listaMovimentacao = (LinearLayout) activity.findViewById(R.id.llMovimentacaoInternacional);

		final LayoutInflater inflater = LayoutInflater.from(activity);

		// Clears rows left by a previous fill so a repeated run does not stack duplicates.
		listaMovimentacao.removeAllViews();

		if (activity.fatura.blocoMI.movTitularInter.listaMov.size() > 0) {
			mostrarMovimentacaoInternacionalTitular = Boolean.valueOf(true);

			for (int i = 0; i < activity.fatura.blocoMI.movTitularInter.listaMov.size(); i++) {
				// One inflated row per transaction, with the date written as
				// DIAMOVIMENTACAO/MESMOVIMENTACAO.
				final View movimentacoes = inflater.inflate(R.layout.lista_movimentacao_lancamentos, null);
				final TextView date = (TextView) movimentacoes.findViewById(R.id.dataMov);
				date.setText(activity.fatura.blocoMI.movTitularInter.listaMov.get(i).DIAMOVIMENTACAO + "/"
						+ activity.fatura.blocoMI.movTitularInter.listaMov.get(i).MESMOVIMENTACAO);

				final TextView desc = (TextView) movimentacoes.findViewById(R.id.descricaoMov);
				desc.setText(activity.fatura.blocoMI.movTitularInter.listaMov.get(i).DESCRICAO);

				final TextView valor = (TextView) movimentacoes.findViewById(R.id.valorMov);
				valor.setText(converterEmReais(activity.fatura.blocoMI.movTitularInter.listaMov.get(i).VALOR,
						activity.fatura.resumoFatura.VALORDODOLAR));
				listaMovimentacao.addView(movimentacoes);
			}

			final View subtotalLancamentos = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
			final TextView labelTotais = (TextView) subtotalLancamentos.findViewById(R.id.labelTotais);
			labelTotais.setText(R.string.total_inter_credito);

			final TextView subtotalMov = (TextView) subtotalLancamentos.findViewById(R.id.subtotaisMov);
			// The credit subtotal is shown with a leading minus unless it matches the exact string
			// "0,00"; a credit of "12,50" at a rate of "5,00" shows "-" followed by the formatted
			// 62.5.
			if (activity.fatura.blocoMI.VALORLANCAMENTOCREDITO.equals("0,00")) {
				subtotalMov.setText(converterEmReais(activity.fatura.blocoMI.VALORLANCAMENTOCREDITO,
						activity.fatura.resumoFatura.VALORDODOLAR));
			} else {
				subtotalMov.setText("-"
						+ converterEmReais(activity.fatura.blocoMI.VALORLANCAMENTOCREDITO,
								activity.fatura.resumoFatura.VALORDODOLAR));
			}

			listaMovimentacao.addView(subtotalLancamentos);

			final View subtotalLancamentos0 = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
			final TextView labelTotais0 = (TextView) subtotalLancamentos0.findViewById(R.id.labelTotais);
			labelTotais0.setText(R.string.total_inter_debito);

			final TextView subtotalMov0 = (TextView) subtotalLancamentos0.findViewById(R.id.subtotaisMov);
			subtotalMov0.setText(converterEmReais(activity.fatura.blocoMI.VALORLANCAMENTODEBITO,
					activity.fatura.resumoFatura.VALORDODOLAR));

			listaMovimentacao.addView(subtotalLancamentos0);

			final View cotacao = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
			final TextView cotacaoDolar = (TextView) cotacao.findViewById(R.id.labelTotais);
			cotacaoDolar.setText(activity.getString(R.string.dolar_conversao) + " "
					+ activity.fatura.resumoFatura.DATACOTACAODOLAR);

			final TextView valorCotacao = (TextView) cotacao.findViewById(R.id.subtotaisMov);
			valorCotacao.setText(activity.fatura.resumoFatura.VALORDODOLAR);

			listaMovimentacao.addView(cotacao);

			// The rate row reuses the subtotal layout but hides its linhaTotais view.
			cotacao.findViewById(R.id.linhaTotais).setVisibility(View.GONE);

		}

		// Each additional card adds its rows, then credit and debit subtotals labelled with its
		// NUMEROCARTAO, then another dollar-rate row. A card with an empty listaMov still gets
		// those three rows.
		if (activity.fatura.blocoMI.listaMovAdcionalInter.size() > 0) {

			mostrarMovimentacaoInternacionalAdicional = Boolean.valueOf(true);

			for (int j = 0; j < activity.fatura.blocoMI.listaMovAdcionalInter.size(); j++) {
				for (int k = 0; k < activity.fatura.blocoMI.listaMovAdcionalInter.get(j).listaMov.size(); k++) {
					final View movimentacoes = inflater.inflate(R.layout.lista_movimentacao_lancamentos, null);
					final TextView date = (TextView) movimentacoes.findViewById(R.id.dataMov);
					date.setText(activity.fatura.blocoMI.listaMovAdcionalInter.get(j).listaMov.get(k).DIAMOVIMENTACAO
							+ "/"
							+ activity.fatura.blocoMI.listaMovAdcionalInter.get(j).listaMov.get(k).MESMOVIMENTACAO);

					final TextView desc = (TextView) movimentacoes.findViewById(R.id.descricaoMov);
					desc.setText(activity.fatura.blocoMI.listaMovAdcionalInter.get(j).listaMov.get(k).DESCRICAO);

					final TextView valor = (TextView) movimentacoes.findViewById(R.id.valorMov);
					valor.setText(converterEmReais(
							activity.fatura.blocoMI.listaMovAdcionalInter.get(j).listaMov.get(k).VALOR,
							activity.fatura.resumoFatura.VALORDODOLAR));
					listaMovimentacao.addView(movimentacoes);
				}

				final View subtotalLancamentos = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
				final TextView labelTotais = (TextView) subtotalLancamentos.findViewById(R.id.labelTotais);
				labelTotais.setText(activity.getString(R.string.creditos_e_pagamentos) + " "
						+ activity.fatura.blocoMI.listaMovAdcionalInter.get(j).NUMEROCARTAO);

				final TextView subtotalMov = (TextView) subtotalLancamentos.findViewById(R.id.subtotaisMov);
				if (activity.fatura.blocoMI.listaMovAdcionalInter.get(j).VALORLANCAMENTOCREDITO.equals("0,00")) {
					subtotalMov.setText(converterEmReais(
							activity.fatura.blocoMI.listaMovAdcionalInter.get(j).VALORLANCAMENTOCREDITO,
							activity.fatura.resumoFatura.VALORDODOLAR));
				} else {
					// Here the minus is put into the input before conversion; converterEmReais
					// keeps it, so the product is negative and the sign comes from
					// MoneyUtils.formatReais. In the holder's credit subtotal, by contrast, the
					// minus is prefixed to the formatted text.
					subtotalMov.setText(converterEmReais(
							"-" + activity.fatura.blocoMI.listaMovAdcionalInter.get(j).VALORLANCAMENTOCREDITO,
							activity.fatura.resumoFatura.VALORDODOLAR));
				}

				listaMovimentacao.addView(subtotalLancamentos);

				final View subtotalLancamentos0 = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
				final TextView labelTotais0 = (TextView) subtotalLancamentos0.findViewById(R.id.labelTotais);
				labelTotais0.setText(activity.getString(R.string.debitos_do_cartao_final) + " "
						+ activity.fatura.blocoMI.listaMovAdcionalInter.get(j).NUMEROCARTAO);

				final TextView subtotalMov0 = (TextView) subtotalLancamentos0.findViewById(R.id.subtotaisMov);
				subtotalMov0.setText(converterEmReais(
						activity.fatura.blocoMI.listaMovAdcionalInter.get(j).VALORLANCAMENTODEBITO,
						activity.fatura.resumoFatura.VALORDODOLAR));

				listaMovimentacao.addView(subtotalLancamentos0);

				final View cotacao = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
				final TextView cotacaoDolar = (TextView) cotacao.findViewById(R.id.labelTotais);
				cotacaoDolar.setText(activity.getString(R.string.dolar_conversao) + " "
						+ activity.fatura.resumoFatura.DATACOTACAODOLAR);

				final TextView valorCotacao = (TextView) cotacao.findViewById(R.id.subtotaisMov);
				valorCotacao.setText(activity.fatura.resumoFatura.VALORDODOLAR);

				cotacao.findViewById(R.id.linhaTotais).setVisibility(View.GONE);

				listaMovimentacao.addView(cotacao);

			}

		}

		if (!mostrarMovimentacaoInternacionalTitular && !mostrarMovimentacaoInternacionalAdicional) {
			layoutMovInter.setVisibility(View.GONE);
		}

	}

	/**
	 * Fills the national lists from blocoMN with no conversion, using VALORCREDITO as each row's
	 * amount. Where rows go depends on mostrarMovimentacaoTitular. While the holder has shown
	 * rows, each additional card goes to llMovimentacaoNacional under a name header, with
	 * subtotals labelled by card. If the holder had none, the first additional card is drawn into
	 * llMovimentacoes with the holder's labels, and the flag is then set.
	 */
	private void preencherMovNacional() {

		Boolean mostrarMovimentacaoTitular = Boolean.valueOf(false);

		Boolean mostrarMovimentacaoAdicional = Boolean.valueOf(false);

		final LinearLayout layoutMovNac = (LinearLayout) activity.findViewById(R.id.layoutMovNac);
		// Both sections are made visible first because a previous run may have hidden them; the
		// end of the method hides them again as needed.
		layoutMovNac.setVisibility(View.VISIBLE);

		final LinearLayout layoutTitular = (LinearLayout) activity.findViewById(R.id.layoutMovimentacoes);
		layoutTitular.setVisibility(View.VISIBLE);

		final LinearLayout listaMovimentacao = (LinearLayout) activity.findViewById(R.id.llMovimentacoes);

		final LinearLayout listaMovimentacaoAdcional = (LinearLayout) activity
				.findViewById(R.id.llMovimentacaoNacional);

		final LayoutInflater inflater = LayoutInflater.from(activity);

		// Both containers are emptied before filling, so a rerun replaces their rows.
		listaMovimentacao.removeAllViews();

		listaMovimentacaoAdcional.removeAllViews();

		if (activity.fatura.blocoMN.movTitularNac.listaMov.size() > 0) {
			mostrarMovimentacaoTitular = Boolean.valueOf(true);

			for (int i = 0; i < activity.fatura.blocoMN.movTitularNac.listaMov.size(); i++) {
				final View movimentacoes = inflater.inflate(R.layout.lista_movimentacao_lancamentos, null);
				final TextView date = (TextView) movimentacoes.findViewById(R.id.dataMov);
				date.setText(activity.fatura.blocoMN.movTitularNac.listaMov.get(i).DIAMOVIMENTACAO + "/"
						+ activity.fatura.blocoMN.movTitularNac.listaMov.get(i).MESMOVIMENTACAO);

				final TextView desc = (TextView) movimentacoes.findViewById(R.id.descricaoMov);
				desc.setText(activity.fatura.blocoMN.movTitularNac.listaMov.get(i).DESCRICAO);

				final TextView valor = (TextView) movimentacoes.findViewById(R.id.valorMov);
				valor.setText(activity.fatura.blocoMN.movTitularNac.listaMov.get(i).VALORCREDITO);
				listaMovimentacao.addView(movimentacoes);
			}

			final View subtotalLancamentos = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
			final TextView labelTotais = (TextView) subtotalLancamentos.findViewById(R.id.labelTotais);
			labelTotais.setText(R.string.total_credito_efe);

			final TextView subtotalMov = (TextView) subtotalLancamentos.findViewById(R.id.subtotaisMov);
			// As in the international block, any credit other than the exact text "0,00" is shown
			// negated, e.g. "12,50" becomes "-12,50".
			if (activity.fatura.blocoMN.movTitularNac.VALORLANCAMENTOCREDITO.equals("0,00")) {
				subtotalMov.setText(activity.fatura.blocoMN.movTitularNac.VALORLANCAMENTOCREDITO);
			} else {
				subtotalMov.setText("-" + activity.fatura.blocoMN.movTitularNac.VALORLANCAMENTOCREDITO);
			}
			listaMovimentacao.addView(subtotalLancamentos);

			final View subtotalLancamentos0 = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
			final TextView labelTotais0 = (TextView) subtotalLancamentos0.findViewById(R.id.labelTotais);
			labelTotais0.setText(R.string.total_debito_efe);

			final TextView subtotalMov0 = (TextView) subtotalLancamentos0.findViewById(R.id.subtotaisMov);
			subtotalMov0.setText(activity.fatura.blocoMN.movTitularNac.VALORLANCAMENTODEBITO);
			// Only the debit row hides linhaTotais, so the line is drawn under the credit subtotal
			// alone.
			subtotalLancamentos0.findViewById(R.id.linhaTotais).setVisibility(View.GONE);

			listaMovimentacao.addView(subtotalLancamentos0);

		}

		if (activity.fatura.blocoMN.listaMovAdcionalNac.size() > 0) {

			mostrarMovimentacaoAdicional = Boolean.valueOf(true);

			for (int j = 0; j < activity.fatura.blocoMN.listaMovAdcionalNac.size(); j++) {

				// The header "NOMEADICIONAL - final NUMEROCARTAO" separates additional cards only
				// when holder rows are already above them.
				if (mostrarMovimentacaoTitular) {
					final View adicionais = inflater.inflate(R.layout.lista_movimentacao_nome, null);
					final TextView nome = (TextView) adicionais.findViewById(R.id.nomeMov);
					nome.setText(activity.fatura.blocoMN.listaMovAdcionalNac.get(j).NOMEADICIONAL + " - final "
							+ activity.fatura.blocoMN.listaMovAdcionalNac.get(j).NUMEROCARTAO);
					listaMovimentacaoAdcional.addView(adicionais);
				}

				for (int k = 0; k < activity.fatura.blocoMN.listaMovAdcionalNac.get(j).listaMov.size(); k++) {
					final View movimentacoes = inflater.inflate(R.layout.lista_movimentacao_lancamentos, null);
					final TextView date = (TextView) movimentacoes.findViewById(R.id.dataMov);
					date.setText(activity.fatura.blocoMN.listaMovAdcionalNac.get(j).listaMov.get(k).DIAMOVIMENTACAO
							+ "/"
							+ activity.fatura.blocoMN.listaMovAdcionalNac.get(j).listaMov.get(k).MESMOVIMENTACAO);

					final TextView desc = (TextView) movimentacoes.findViewById(R.id.descricaoMov);
					desc.setText(activity.fatura.blocoMN.listaMovAdcionalNac.get(j).listaMov.get(k).DESCRICAO);

					final TextView valor = (TextView) movimentacoes.findViewById(R.id.valorMov);
					valor.setText(activity.fatura.blocoMN.listaMovAdcionalNac.get(j).listaMov.get(k).VALORCREDITO);
					// Rows go to the additional container when the holder list is in use,
					// otherwise into the holder list itself.
					if (mostrarMovimentacaoTitular) {
						listaMovimentacaoAdcional.addView(movimentacoes);
					} else {
						listaMovimentacao.addView(movimentacoes);
					}
				}

				if (mostrarMovimentacaoTitular) {

					final View subtotalLancamentos = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
					final TextView labelTotais = (TextView) subtotalLancamentos.findViewById(R.id.labelTotais);
					labelTotais.setText(activity.getString(R.string.creditos_do_cartao_final) + " "
							+ activity.fatura.blocoMN.listaMovAdcionalNac.get(j).NUMEROCARTAO);

					final TextView subtotalMov = (TextView) subtotalLancamentos.findViewById(R.id.subtotaisMov);
					if (activity.fatura.blocoMN.listaMovAdcionalNac.get(j).VALORLANCAMENTOCREDITO.equals("0,00")) {
						subtotalMov.setText(activity.fatura.blocoMN.listaMovAdcionalNac.get(j).VALORLANCAMENTOCREDITO);
					} else {
						subtotalMov.setText("-"
								+ activity.fatura.blocoMN.listaMovAdcionalNac.get(j).VALORLANCAMENTOCREDITO);
					}
					listaMovimentacaoAdcional.addView(subtotalLancamentos);

					final View subtotalLancamentos0 = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
					final TextView labelTotais0 = (TextView) subtotalLancamentos0.findViewById(R.id.labelTotais);
					labelTotais0.setText(activity.getString(R.string.debitos_do_cartao_final) + " "
							+ activity.fatura.blocoMN.listaMovAdcionalNac.get(j).NUMEROCARTAO);

					final TextView subtotalMov0 = (TextView) subtotalLancamentos0.findViewById(R.id.subtotaisMov);
					subtotalMov0.setText(activity.fatura.blocoMN.listaMovAdcionalNac.get(j).VALORLANCAMENTODEBITO);
					subtotalLancamentos0.findViewById(R.id.linhaTotais).setVisibility(View.GONE);

					listaMovimentacaoAdcional.addView(subtotalLancamentos0);

				} else {

					// Example: a holder with no rows and additional cards A and B. A's rows and
					// totals land in llMovimentacoes under total_credito_efe and total_debito_efe,
					// and the flag flips. B is then drawn in llMovimentacaoNacional with a header
					// and card-labelled subtotals.
					final View subtotalLancamentos = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
					final TextView labelTotais = (TextView) subtotalLancamentos.findViewById(R.id.labelTotais);
					labelTotais.setText(R.string.total_credito_efe);

					final TextView subtotalMov = (TextView) subtotalLancamentos.findViewById(R.id.subtotaisMov);
					if (activity.fatura.blocoMN.listaMovAdcionalNac.get(j).VALORLANCAMENTOCREDITO.equals("0,00")) {
						subtotalMov.setText(activity.fatura.blocoMN.listaMovAdcionalNac.get(j).VALORLANCAMENTOCREDITO);
					} else {
						subtotalMov.setText("-"
								+ activity.fatura.blocoMN.listaMovAdcionalNac.get(j).VALORLANCAMENTOCREDITO);
					}
					listaMovimentacao.addView(subtotalLancamentos);

					final View subtotalLancamentos0 = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
					final TextView labelTotais0 = (TextView) subtotalLancamentos0.findViewById(R.id.labelTotais);
					labelTotais0.setText(R.string.total_debito_efe);

					final TextView subtotalMov0 = (TextView) subtotalLancamentos0.findViewById(R.id.subtotaisMov);
					subtotalMov0.setText(activity.fatura.blocoMN.listaMovAdcionalNac.get(j).VALORLANCAMENTODEBITO);

					listaMovimentacao.addView(subtotalLancamentos0);
					subtotalLancamentos0.findViewById(R.id.linhaTotais).setVisibility(View.GONE);
					mostrarMovimentacaoTitular = Boolean.valueOf(true);
					// With no holder rows and exactly one additional card, everything went into
					// the holder list, so this flag is cleared and layoutMovNac is hidden at the
					// end. With two or more cards it stays set.
					if (activity.fatura.blocoMN.listaMovAdcionalNac.size() == 1) {
						mostrarMovimentacaoAdicional = Boolean.valueOf(false);
					}
					mostrarMovimentacaoTitular = Boolean.valueOf(true);
				}
			}
		}

		// layoutTitular is hidden only when neither the holder nor a first additional card filled
		// llMovimentacoes. layoutMovNac is hidden when there are no additional cards, or in the
		// single-card case above.
		if (!mostrarMovimentacaoTitular) {
			layoutTitular.setVisibility(View.GONE);
		}

		if (!mostrarMovimentacaoAdicional) {
			layoutMovNac.setVisibility(View.GONE);
		}

	}

	/**
	 * Runs the whole update inside one try. Any exception, such as a NumberFormatException from
	 * converterEmReais or a null block inside fatura, is logged and the steps after it are
	 * skipped, which leaves the screen partly filled.
	 */
	@Override
	public void run() {
		try {

			// Header fields are set only when the holder name is present. The info text takes the
			// part of DATAFATURA before its first slash as the due day.
			if (activity.fatura.NOMETITULAR != null) {
				activity.titular.setText(Utils.capitalizeString(activity.fatura.NOMETITULAR));
				activity.vencimento.setText(activity.fatura.DATAFATURA);

				ConsultaLancamentosActivity.headerFragment.setCardNumberText("final " + activity.fatura.NUMEROFINALCARTAO);

				ConsultaLancamentosActivity.headerFragment.setInfoText("vencimento todo dia "
						+ activity.fatura.DATAFATURA.split("/")[0], true);
			}

			// posicaoCartaoSelecionado indexes both cardsListModels here and enderecoImagemCartoes
			// below, so the two lists must be aligned and the index in range. Otherwise the outer
			// catch logs an IndexOutOfBoundsException.
			ConsultaLancamentosActivity.headerFragment.setCardName(activity.cardsListModels.get(activity.posicaoCartaoSelecionado).getCardName());

			// Position 0 maps to the next invoice and 1 to the current one; any other position is
			// treated as a previous invoice.
			if (activity.posicaoLancamentoSelecionado == 0) {
				activity.tipoFatura.setText(activity.getString(R.string.proxima_fatura));
			} else if (activity.posicaoLancamentoSelecionado == 1) {
				activity.tipoFatura.setText(activity.getString(R.string.fatura_atual));
			} else {
				activity.tipoFatura.setText(activity.getString(R.string.fatura_anterior));
			}

			// Kept in its own try so that a missing spinner child, for which getChildAt returns
			// null, is only logged and does not stop the image and list steps.
			try {
			final String textoData = ((TextView) activity.dataLancamentosSpinner.getChildAt(0)).getText().toString();
			// Cuts the shown text at its first hyphen, dropping a " -     ..." total appended by
			// an earlier run, so the current total is appended only once.
			final String dataSemTotal = textoData.replaceAll("-.*", "");

			// Entries containing "PDF" are left as they are, with no total appended.
			if (!dataSemTotal.contains("PDF")) {
				((TextView) activity.dataLancamentosSpinner.getChildAt(0)).setText(dataSemTotal + " -     "
						+ activity.fatura.resumoFatura.SINAL_TOTALFATURANACINTER + activity.getString(R.string.cifrao_real)
						+ " " + activity.fatura.resumoFatura.TOTALFATURANACINTER);
			}
			} catch (final Exception e) {
				AppLogger.log(e);
			}

			activity.urlImagemCartao = UrlImageUtils.getUrl("https://cards.example/imagens/"
					+ activity.enderecoImagemCartoes.get(activity.posicaoCartaoSelecionado));
			// The progress bar is shown and the old image hidden before DownloadImg starts with
			// the new URL.
			activity.progressBarCartao.setVisibility(View.VISIBLE);
			activity.imagemCartao.setVisibility(View.GONE);
			activity.new DownloadImg(activity).execute(activity.urlImagemCartao);

			// A null urlLancamentoPDF means the invoice has detailed data: the list panel is shown
			// and filled. Otherwise the PDF panel is shown.
			if (activity.urlLancamentoPDF == null) {
				activity.llLancamento.setVisibility(View.VISIBLE);
				activity.llLancamentoPDF.setVisibility(View.GONE);

				// The summary block is hidden for an additional card and shown otherwise,
				// resetting whatever an earlier run left.
				if (activity.isCartaoAdicional()) {
					activity.findViewById(R.id.resumoFatura).setVisibility(View.GONE);
				} else {
					activity.findViewById(R.id.resumoFatura).setVisibility(View.VISIBLE);
				}

				activity.totalLancamentosAnteriores.setText(activity.fatura.resumoFatura.SINAL_VALORFATURAANTERIOR
						+ activity.fatura.resumoFatura.VALORFATURAANTERIOR);
				activity.totalNacional.setText(activity.fatura.resumoFatura.VALORDEBITOSDESPESAS);
				activity.totalInternacional.setText(activity.fatura.resumoFatura.DESPESASINTERNACIONAIS);
				activity.dolarDataLabel.setText(activity.getString(R.string.dolar_em_data) + " "
						+ activity.fatura.resumoFatura.DATACOTACAODOLAR);
				activity.dolarData.setText(activity.fatura.resumoFatura.VALORDODOLAR);
				activity.totalLancamentoAtuais.setText(activity.fatura.resumoFatura.SINAL_TOTALFATURANACINTER
						+ activity.fatura.resumoFatura.TOTALFATURANACINTER);

				activity.pagamentoMinimo.setText(activity.fatura.resumoFatura.PGTOMINIMO);

				// The national lists are filled first, so an exception there also skips
				// preencherMovInternacional.
				preencherMovNacional();

				preencherMovInternacional();
			} else {
				// In the PDF case the list panel is swapped for the PDF panel, and btnContinuarPDF
				// gets the listener returned by onClickContinuarPDF.
				activity.llLancamento.setVisibility(View.GONE);
				activity.llLancamentoPDF.setVisibility(View.VISIBLE);
				((LinearLayout) activity.findViewById(R.id.btnContinuarPDF)).setOnClickListener(activity.onClickContinuarPDF());
			}
		} catch (final Exception e) {
			AppLogger.log(e);
		}
	}
}
