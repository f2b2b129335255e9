/*
 * Fills the invoice screen of ConsultaFaturaNativaActivity from its loaded fatura, reading and
 * writing the activity's package-visible fields directly. run() sets the header, the invoice-type
 * label and the spinner text, and starts the card image download. It then either shows the PDF
 * panel, or fills the summary and builds the national and international lists by inflating one row
 * per entry plus subtotal rows for each card. The two fill methods set existNacional and
 * existInterNaciona, which run() reads only after both have finished. Every view call here has to
 * happen on the main thread, and any exception stops the fill and is only logged.
 */
package com.norlevik.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldadex.logging.AppLogger;
import com.norlevik.utils.MoneyUtils;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.UrlImageUtils;
import com.norlevik.utils.Utils;

class PreencherFaturaRunnable implements Runnable{
	
	/**
	 * Source of every view and of the fatura data read below.
	 */
	final ConsultaFaturaNativaActivity activity;
	
	PreencherFaturaRunnable(ConsultaFaturaNativaActivity activity){
		this.activity = activity;
	}  
	
	/**
	 * Strips both strings down to digits and '-', so separators vanish and, with two decimals
	 * each, every value becomes a count of hundredths. Their product is then in ten-thousandths,
	 * which is why it is divided by 10000: "12,34" and "5,00" give 1234 * 500 / 10000 = 61.7,
	 * which is then formatted with two decimals. A string with no digits makes Double.valueOf
	 * throw, and that ends run() through its catch.
	 */
	private CharSequence converterEmReais(String valorDolar, String cotacao) {
		
		valorDolar = valorDolar.replaceAll("[^-0-9]", "");
		cotacao = cotacao.replaceAll("[^-0-9]", "");
		
		double dolar = Double.valueOf(valorDolar);
		double valorCotacao = Double.valueOf(cotacao);
		double reais = ((valorCotacao * dolar)/10000);
		
		Double reaisDuplo = Double.valueOf(reais);
		return MoneyUtils.formatReais(reaisDuplo, 2, false);
	}
	
	/**
	 * Rebuilds the international section. It appends the holder's entries, then credit, debit and
	 * exchange-rate subtotal rows, then the same block for each additional card, labelled with
	 * that card's number. Every amount is converted with resumoFatura.VALORDODOLAR.
	 */
	private void preencherMovInternacional(){
		Boolean hasTitular = false;
		Boolean hasAdicional = false;
		
		LinearLayout mainBox = (LinearLayout) activity.findViewById(R.id.layoutMovInter);
		mainBox.setVisibility(View.VISIBLE);
		LinearLayout listaMovimentacaoInt = (LinearLayout) activity.findViewById(R.id.llMovimentacaoInternacional);
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Without this clear, a second fill would append a second copy of every row.
		listaMovimentacaoInt.removeAllViews();
		/*start titular movements*/
		if((activity.fatura.blocoMI.movTitularInter.listaMov.size() > 0)){
			
			hasTitular=true;
			// This flag is set here and in the additional block, when there are international
			// entries. run() reads it after both fill methods to decide whether to show the
			// no-movement alert.
			activity.existInterNaciona = true;
			for(int x = 0; x < activity.fatura.blocoMI.movTitularInter.listaMov.size();x++){
				// Each row shows day/month, the description and the amount converted to reais.
				View lancamento = inflater.inflate(R.layout.lista_movimentacao_lancamentos, null);
				((TextView)lancamento.findViewById(R.id.dataMov)).
					setText(activity.fatura.blocoMI.movTitularInter.listaMov.get(x).DIAMOVIMENTACAO+"/"+activity.fatura.blocoMI.movTitularInter.listaMov.get(x).MESMOVIMENTACAO);
				((TextView)lancamento.findViewById(R.id.descricaoMov)).
					setText((activity.fatura.blocoMI.movTitularInter.listaMov.get(x).DESCRICAO));
				((TextView)lancamento.findViewById(R.id.valorMov)).
					setText(converterEmReais(activity.fatura.blocoMI.movTitularInter.listaMov.get(x).VALOR, activity.fatura.resumoFatura.VALORDODOLAR));
				listaMovimentacaoInt.addView(lancamento);
			}
			
			View totaisCredito = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
			((TextView)totaisCredito.findViewById(R.id.labelTotais)).setText(R.string.total_inter_credito);
			TextView subtotal = (TextView)totaisCredito.findViewById(R.id.subtotaisMov);
			// A zero credit is shown without a sign, so "0,00" never appears as "-0,00"; any other
			// credit is converted first and the formatted text is then prefixed with '-'.
			if(activity.fatura.blocoMI.VALORLANCAMENTOCREDITO.equals("0,00"))
				subtotal.setText(converterEmReais(activity.fatura.blocoMI.VALORLANCAMENTOCREDITO, activity.fatura.resumoFatura.VALORDODOLAR));
			else
				subtotal.setText("-"+converterEmReais(activity.fatura.blocoMI.VALORLANCAMENTOCREDITO, activity.fatura.resumoFatura.VALORDODOLAR));
			listaMovimentacaoInt.addView(totaisCredito);
			
			View totaisDebito = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
			((TextView)totaisDebito.findViewById(R.id.labelTotais)).setText(R.string.total_inter_debito);
			subtotal = (TextView)totaisDebito.findViewById(R.id.subtotaisMov);
			subtotal.setText(converterEmReais(activity.fatura.blocoMI.VALORLANCAMENTODEBITO, activity.fatura.resumoFatura.VALORDODOLAR));
			listaMovimentacaoInt.addView(totaisDebito);
			
			// The exchange-rate row reuses the subtotal layout, with the quote date in the label
			// and the rate shown as given; its divider line is hidden because it closes the block.
			View totaisDolar = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
			
			((TextView)totaisDolar.findViewById(R.id.labelTotais)).setText(activity.getString(R.string.dolar_conversao)+" "+activity.fatura.resumoFatura.DATACOTACAODOLAR);
			subtotal = (TextView)totaisDolar.findViewById(R.id.subtotaisMov);
			subtotal.setText(activity.fatura.resumoFatura.VALORDODOLAR);
			listaMovimentacaoInt.addView(totaisDolar);
			totaisDolar.findViewById(R.id.linhaTotais).setVisibility(View.GONE);
		}
		
		/*start adicional movements*/
		if((activity.fatura.blocoMI.listaMovAdcionalInter.size() > 0)){
			
			hasAdicional = true;
			activity.existInterNaciona = true;
			// After the holder's block, each additional card adds its entries and its own three
			// subtotal rows, in list order.
			for(int x = 0; x < activity.fatura.blocoMI.listaMovAdcionalInter.size();x++){
					
					for(int y = 0; y < activity.fatura.blocoMI.listaMovAdcionalInter.get(x).listaMov.size();y++){
						View lancamento = inflater.inflate(R.layout.lista_movimentacao_lancamentos, null);
						((TextView)lancamento.findViewById(R.id.dataMov)).
							setText(activity.fatura.blocoMI.listaMovAdcionalInter.get(x).listaMov.get(y).DIAMOVIMENTACAO+"/"+activity.fatura.blocoMI.listaMovAdcionalInter.get(x).listaMov.get(y).MESMOVIMENTACAO);
						((TextView)lancamento.findViewById(R.id.descricaoMov)).
							setText((activity.fatura.blocoMI.listaMovAdcionalInter.get(x).listaMov.get(y).DESCRICAO));
						((TextView)lancamento.findViewById(R.id.valorMov)).
							setText(converterEmReais(activity.fatura.blocoMI.listaMovAdcionalInter.get(x).listaMov.get(y).VALOR, activity.fatura.resumoFatura.VALORDODOLAR));
						listaMovimentacaoInt.addView(lancamento);
					}
					
					View totaisCredito = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
					((TextView)totaisCredito.findViewById(R.id.labelTotais)).setText(activity.getString(R.string.creditos_e_pagamentos)+" "+activity.fatura.blocoMI.listaMovAdcionalInter.get(x).NUMEROCARTAO);
					TextView subtotal = (TextView)totaisCredito.findViewById(R.id.subtotaisMov);
					
					if(activity.fatura.blocoMI.listaMovAdcionalInter.get(x).VALORLANCAMENTOCREDITO.equals("0,00"))
						subtotal.setText(converterEmReais(activity.fatura.blocoMI.listaMovAdcionalInter.get(x).VALORLANCAMENTOCREDITO, activity.fatura.resumoFatura.VALORDODOLAR));
					else
						subtotal.setText(converterEmReais("-"+activity.fatura.blocoMI.listaMovAdcionalInter.get(x).VALORLANCAMENTOCREDITO, activity.fatura.resumoFatura.VALORDODOLAR));
					
					listaMovimentacaoInt.addView(totaisCredito);
					
					View totaisDebito = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
					((TextView)totaisDebito.findViewById(R.id.labelTotais)).setText(activity.getString(R.string.debitos_do_cartao_final)+" "+activity.fatura.blocoMI.listaMovAdcionalInter.get(x).NUMEROCARTAO);
					subtotal = (TextView)totaisDebito.findViewById(R.id.subtotaisMov);
					subtotal.setText(converterEmReais(activity.fatura.blocoMI.listaMovAdcionalInter.get(x).VALORLANCAMENTODEBITO, activity.fatura.resumoFatura.VALORDODOLAR));
					listaMovimentacaoInt.addView(totaisDebito);
					
					View totaisDolar = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
					
					((TextView)totaisDolar.findViewById(R.id.labelTotais)).setText(activity.getString(R.string.dolar_conversao)+" "+activity.fatura.resumoFatura.DATACOTACAODOLAR);
					subtotal = (TextView)totaisDolar.findViewById(R.id.subtotaisMov);
					subtotal.setText(activity.fatura.resumoFatura.VALORDODOLAR);
					totaisDolar.findViewById(R.id.linhaTotais).setVisibility(View.GONE);
					listaMovimentacaoInt.addView(totaisDolar);
				
			}
		}
		// The box was made visible at the start and is hidden again only when both lists were
		// empty.
		if(!hasTitular && !hasAdicional){
			mainBox.setVisibility(View.GONE);
		}
	}
	/**
	 * Rebuilds the national section across two containers: llMovimentacoes takes a first block,
	 * and llMovimentacaoNacional takes later per-card blocks, each under a name header. Amounts
	 * are shown as given, with no conversion. The holder's entries fill the first block when
	 * present; otherwise the first additional card fills it, with the holder-style total labels.
	 */
	private void preencherMovNacional(){
		Boolean hasTitularMov = false;
		Boolean hasAdicionalMov = false;
		
		LinearLayout mainBoxNacional = (LinearLayout) activity.findViewById(R.id.layoutMovNac);
		mainBoxNacional.setVisibility(View.VISIBLE);
		LinearLayout mainBoxAdicionalNacional = (LinearLayout) activity.findViewById(R.id.layoutMovimentacoes);
		mainBoxAdicionalNacional.setVisibility(View.VISIBLE);
		LinearLayout listaMovimentacaoNac = (LinearLayout) activity.findViewById(R.id.llMovimentacoes);
		LinearLayout listaMovimentacaoNacCorpo = (LinearLayout) activity.findViewById(R.id.llMovimentacaoNacional);
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Both containers are cleared, so a repeated fill starts empty.
		listaMovimentacaoNac.removeAllViews();
		listaMovimentacaoNacCorpo.removeAllViews();
		
		/*titular movements*/
		if((activity.fatura.blocoMN.movTitularNac.listaMov.size() > 0)){
			
			hasTitularMov=true;
			activity.existNacional = true;
			for(int x = 0; x < activity.fatura.blocoMN.movTitularNac.listaMov.size();x++){
				// The row amount is VALORCREDITO exactly as given, with no conversion.
				View lancamento = inflater.inflate(R.layout.lista_movimentacao_lancamentos, null);
				((TextView)lancamento.findViewById(R.id.dataMov)).
					setText(activity.fatura.blocoMN.movTitularNac.listaMov.get(x).DIAMOVIMENTACAO+"/"+activity.fatura.blocoMN.movTitularNac.listaMov.get(x).MESMOVIMENTACAO);
				((TextView)lancamento.findViewById(R.id.descricaoMov)).
					setText((activity.fatura.blocoMN.movTitularNac.listaMov.get(x).DESCRICAO));
				((TextView)lancamento.findViewById(R.id.valorMov)).
					setText(activity.fatura.blocoMN.movTitularNac.listaMov.get(x).VALORCREDITO);
				listaMovimentacaoNac.addView(lancamento);
			}
			
			View totaisCredito = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
			((TextView)totaisCredito.findViewById(R.id.labelTotais)).setText(R.string.total_credito_efe);
			TextView subtotal = (TextView)totaisCredito.findViewById(R.id.subtotaisMov);
			
			// Same zero rule as the international credit: only a non-zero credit gets the '-'
			// prefix.
			if(activity.fatura.blocoMN.movTitularNac.VALORLANCAMENTOCREDITO.equals("0,00"))
				subtotal.setText(activity.fatura.blocoMN.movTitularNac.VALORLANCAMENTOCREDITO);
			else
				subtotal.setText("-"+activity.fatura.blocoMN.movTitularNac.VALORLANCAMENTOCREDITO);
			
			listaMovimentacaoNac.addView(totaisCredito);
			
			View totaisDebito = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
			((TextView)totaisDebito.findViewById(R.id.labelTotais)).setText(R.string.total_debito_efe);
			subtotal = (TextView)totaisDebito.findViewById(R.id.subtotaisMov);
			subtotal.setText(activity.fatura.blocoMN.movTitularNac.VALORLANCAMENTODEBITO);
			// The debit row ends the block, so its divider line is hidden.
			totaisDebito.findViewById(R.id.linhaTotais).setVisibility(View.GONE);
			listaMovimentacaoNac.addView(totaisDebito);
		}
		
		/*start adicional movements*/
		if((activity.fatura.blocoMN.listaMovAdcionalNac.size() > 0)){
			hasAdicionalMov = true;
			// Also set when additional national entries exist. run() checks it together with the
			// international flag.
			activity.existNacional = true;
			for(int x = 0; x < activity.fatura.blocoMN.listaMovAdcionalNac.size();x++){
				
				// A name header is added only when this card goes to the second container, that is
				// once a first block exists.
				if(hasTitularMov){
					View nomeMov = inflater.inflate(R.layout.lista_movimentacao_nome, null);
					((TextView)nomeMov.findViewById(R.id.nomeMov)).setText(activity.fatura.blocoMN.listaMovAdcionalNac.get(x).NOMEADICIONAL
							+" - final "+activity.fatura.blocoMN.listaMovAdcionalNac.get(x).NUMEROCARTAO);
					listaMovimentacaoNacCorpo.addView(nomeMov);
				}
				
				for(int y = 0; y < activity.fatura.blocoMN.listaMovAdcionalNac.get(x).listaMov.size();y++){
					View lancamento = inflater.inflate(R.layout.lista_movimentacao_lancamentos, null);
					((TextView)lancamento.findViewById(R.id.dataMov)).
						setText(activity.fatura.blocoMN.listaMovAdcionalNac.get(x).listaMov.get(y).DIAMOVIMENTACAO+"/"+activity.fatura.blocoMN.listaMovAdcionalNac.get(x).listaMov.get(y).MESMOVIMENTACAO);
					((TextView)lancamento.findViewById(R.id.descricaoMov)).
						setText((activity.fatura.blocoMN.listaMovAdcionalNac.get(x).listaMov.get(y).DESCRICAO));
					((TextView)lancamento.findViewById(R.id.valorMov)).
						setText(activity.fatura.blocoMN.listaMovAdcionalNac.get(x).listaMov.get(y).VALORCREDITO);
					// hasTitularMov decides the destination: the second container once a first
					// block exists, otherwise the first block itself.
					if(hasTitularMov){
						listaMovimentacaoNacCorpo.addView(lancamento);
					}else{
						listaMovimentacaoNac.addView(lancamento);
					}
				}
				
				if(hasTitularMov){
					View totaisCredito = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
					((TextView)totaisCredito.findViewById(R.id.labelTotais)).setText(activity.getString(R.string.creditos_do_cartao_final)+" "+activity.fatura.blocoMN.listaMovAdcionalNac.get(x).NUMEROCARTAO);
					TextView subtotal = (TextView)totaisCredito.findViewById(R.id.subtotaisMov);
					
					if(activity.fatura.blocoMN.listaMovAdcionalNac.get(x).VALORLANCAMENTOCREDITO.equals("0,00"))
						subtotal.setText(activity.fatura.blocoMN.listaMovAdcionalNac.get(x).VALORLANCAMENTOCREDITO);
					else
						subtotal.setText("-"+activity.fatura.blocoMN.listaMovAdcionalNac.get(x).VALORLANCAMENTOCREDITO);
					
					listaMovimentacaoNacCorpo.addView(totaisCredito);
					
					View totaisDebito = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
					((TextView)totaisDebito.findViewById(R.id.labelTotais)).setText(activity.getString(R.string.debitos_do_cartao_final)+" "+activity.fatura.blocoMN.listaMovAdcionalNac.get(x).NUMEROCARTAO);
					subtotal = (TextView)totaisDebito.findViewById(R.id.subtotaisMov);
					subtotal.setText(activity.fatura.blocoMN.listaMovAdcionalNac.get(x).VALORLANCAMENTODEBITO);
					totaisDebito.findViewById(R.id.linhaTotais).setVisibility(View.GONE);
					listaMovimentacaoNacCorpo.addView(totaisDebito);
				}else{
					// No first block exists yet, so this card becomes the first block, using the
					// holder-style total labels and no name header.
					View totaisCredito = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
					((TextView)totaisCredito.findViewById(R.id.labelTotais)).setText(R.string.total_credito_efe);
					TextView subtotal = (TextView)totaisCredito.findViewById(R.id.subtotaisMov);
					
					if(activity.fatura.blocoMN.listaMovAdcionalNac.get(x).VALORLANCAMENTOCREDITO.equals("0,00"))
						subtotal.setText(activity.fatura.blocoMN.listaMovAdcionalNac.get(x).VALORLANCAMENTOCREDITO);
					else
						subtotal.setText("-"+activity.fatura.blocoMN.listaMovAdcionalNac.get(x).VALORLANCAMENTOCREDITO);
					
					listaMovimentacaoNac.addView(totaisCredito);
					
					View totaisDebito = inflater.inflate(R.layout.lista_movimentacao_subtotais, null);
					((TextView)totaisDebito.findViewById(R.id.labelTotais)).setText(R.string.total_debito_efe);
					subtotal = (TextView)totaisDebito.findViewById(R.id.subtotaisMov);
					subtotal.setText(activity.fatura.blocoMN.listaMovAdcionalNac.get(x).VALORLANCAMENTODEBITO);
					listaMovimentacaoNac.addView(totaisDebito);
					totaisDebito.findViewById(R.id.linhaTotais).setVisibility(View.GONE);
					// Later cards now go to the second container. For example, with no holder
					// entries and two additional cards, card 0 fills llMovimentacoes and card 1
					// goes to llMovimentacaoNacional under a name header.
					hasTitularMov = true;
					// With a single additional card, that card became the first block and the
					// second container stays empty, so the flag is cleared and layoutMovNac is
					// hidden below.
					if(activity.fatura.blocoMN.listaMovAdcionalNac.size() == 1){
						hasAdicionalMov = false;
					}
					
				}
			}
		}
		// layoutMovNac stays visible only while hasAdicionalMov holds, and layoutMovimentacoes
		// only when a first block exists; holder entries with no additional cards hide the former.
		if(!hasAdicionalMov){
			mainBoxNacional.setVisibility(View.GONE);
		}
		if(!hasTitularMov){
			mainBoxAdicionalNacional.setVisibility(View.GONE);
		}
	}

	/**
	 * Entry point that fills the screen; the summary and lists are built only when there is no PDF
	 * URL.
	 */
	@Override
	public void run() {
		// Any exception from here on, such as a parse failure in converterEmReais or a null field,
		// is logged and the rest of the fill is skipped, leaving the screen partly updated.
		try{
			// Header text is set only when the holder name is present.
			if(activity.fatura.NOMETITULAR != null){
				activity.titular.setText(Utils.capitalizeString(activity.fatura.NOMETITULAR));
				activity.vencimento.setText(activity.fatura.DATAFATURA);
				
				// headerFragment is a static field of the activity class, so one header is shared
				// by every instance.
				ConsultaFaturaNativaActivity.headerFragment.setNumeroCartao("final "+activity.fatura.NUMEROFINALCARTAO);
				// Takes the text after the last '/' of DATAFATURA (yyyy/MM/dd), which is the day.
				ConsultaFaturaNativaActivity.headerFragment.setVencimento("vencimento todo dia "+activity.fatura.DATAFATURA.split("/")[2], true);
			}
			
			// posicaoCartaoSelecionado has to be a valid index into cardsListModels and, further
			// down, into enderecoImagemCartoes.
			String cardName = activity.cardsListModels.get(activity.posicaoCartaoSelecionado).getCardName();
			
			ConsultaFaturaNativaActivity.headerFragment.setNomeCartao(cardName);
			
			// Native invoices are labelled by position: 0 is next, 1 is current and any other
			// value is previous; non-native invoices always get a fixed text.
			if(activity.isNativo == true){
				if(activity.posicaoLancamentoSelecionado == 0){
					activity.tipoFatura.setText(activity.getString(R.string.proxima_fatura));
				}else if(activity.posicaoLancamentoSelecionado == 1){
					activity.tipoFatura.setText(activity.getString(R.string.fatura_atual));
				}else{
					activity.tipoFatura.setText(activity.getString(R.string.fatura_anterior));
				}
			}else{
				activity.tipoFatura.setText("faturas anteriores");
			}
			
			// Rewrites the spinner's first child view. Cutting from the first '-' to the end
			// removes a total added by an earlier run, so totals do not pile up: "Label - X"
			// becomes "Label " before the current total is appended.
			if(activity.dataLancamentosSpinner.getChildAt(0) != null ){
				String dataSelecionadaPDF = ((TextView) activity.dataLancamentosSpinner.getChildAt(0)).getText().toString();
				dataSelecionadaPDF = dataSelecionadaPDF.replaceAll("-.*", "");
				// Text that contains "PDF" is left alone, and the total is appended only when the
				// login is not an additional card.
				if(!dataSelecionadaPDF.contains("PDF")){
					
					if(!SingletonLogin.getInstance().isCartaoAdicional())
						dataSelecionadaPDF = dataSelecionadaPDF + " " + "-" + " "+ "    " + activity.fatura.resumoFatura.SINAL_TOTALFATURANACINTER + activity.getString(R.string.cifrao_real) + " " + activity.fatura.resumoFatura.TOTALFATURANACINTER;
					
					((TextView) activity.dataLancamentosSpinner.getChildAt(0)).setText(dataSelecionadaPDF);
				}
			}
			
			/* Seta a imagem do cartao selecionado */
				activity.urlImagemCartao = "https://internet-banking.example/imagens/" + activity.enderecoImagemCartoes.get(activity.posicaoCartaoSelecionado);
				// The progress bar takes the image's place before DownloadImg starts with the one
				// URL built from the selected card's image path.
				activity.progressBarCartao.setVisibility(View.VISIBLE);
				activity.imagemCartao.setVisibility(View.GONE);
			
			String [] params = new String [1]; 
			params[0] = UrlImageUtils.getUrl(activity.urlImagemCartao);
			
			DownloadImg downloadImg = new DownloadImg(activity);
			downloadImg.execute(params);
			
			/* Verifica se existe lancamento em pdf */
			if(activity.urlLancamentoPDF == null){
				
					// A null PDF URL means native entries: the entries panel is shown, the PDF
					// panel is hidden, and the summary block is hidden for an additional card.
					activity.llLancamento.setVisibility(View.VISIBLE);
					activity.llLancamentoPDF.setVisibility(View.GONE);

						if(activity.isCartaoAdicional()){
							activity.findViewById(R.id.resumoFatura).setVisibility(View.GONE);
						}else{
							activity.findViewById(R.id.resumoFatura).setVisibility(View.VISIBLE);
						}

				/* Seta informacao dos lancamentos */
					activity.totalLancamentosAnteriores.setText(activity.fatura.resumoFatura.SINAL_VALORFATURAANTERIOR + activity.fatura.resumoFatura.VALORFATURAANTERIOR);
					// Summary values are copied as text; the previous and current totals get their
					// separate sign fields in front.
					activity.totalNacional.setText(activity.fatura.resumoFatura.VALORDEBITOSDESPESAS);
					activity.totalInternacional.setText(activity.fatura.resumoFatura.DESPESASINTERNACIONAIS);
					activity.dolarDataLabel.setText(activity.getString(R.string.dolar_em_data) + " " + activity.fatura.resumoFatura.DATACOTACAODOLAR);
					activity.dolarData.setText(activity.fatura.resumoFatura.VALORDODOLAR);
					activity.totalLancamentoAtuais.setText(activity.fatura.resumoFatura.SINAL_TOTALFATURANACINTER + activity.fatura.resumoFatura.TOTALFATURANACINTER);
					activity.pagamentoMinimo.setText(activity.fatura.resumoFatura.PGTOMINIMO);
					
					// Both fills must run before the check below, because each one sets one of the
					// two flags it reads.
					preencherMovNacional();
					preencherMovInternacional();
					
					if(!activity.existNacional && !activity.existInterNaciona){
						activity.showAlertAdicionalSemLancamentos();
					}
				
			}else{
				
				// PDF invoice: for a non-native invoice the upper invoice area becomes invisible
				// but keeps its space.
				if(!activity.isNativo){
					activity.findViewById(R.id.faturaSuperiores).setVisibility(View.INVISIBLE);
				}
				
				activity.llLancamento.setVisibility(View.GONE);
				activity.llLancamentoPDF.setVisibility(View.VISIBLE);
				/* Setando evento de click para botão 'continuar' se for lancamento em pdf */
				activity.btnContinuar = (LinearLayout) activity.findViewById(R.id.btnContinuarPDF);
				activity.btnContinuar.setOnClickListener(activity.onClickContinuarPDF());
			}
		}catch (Exception e) {
			AppLogger.logException(e);
		}
		
	}

	
	
}
