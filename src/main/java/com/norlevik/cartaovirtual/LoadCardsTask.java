/*
 * Loads the user's cards from the service and fills the activity's shared card lists. onPreExecute
 * shows progress, installs new cards and menuCards lists and clears loaded. doInBackground posts
 * the request and walks the XML reply, appending one Cartao and one MenuCartoes per LISTA-CARTOES
 * end tag. It also stores postId, cardId and cardOperation on the activity for GenerateCardTask,
 * then loads the selection fragment. onPostExecute, for a widget launch, tries to preselect the
 * card chosen at login.
 */
package com.norlevik.cartaovirtual;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.daldadex.log.ErrorLogger;
import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.R;
import com.norlevik.cartaovirtual.ui.SelecionarCartaoFragment;
import com.norlevik.config.AppConfig;
import com.norlevik.model.Cartao;
import com.norlevik.utils.MenuCartoes;
import com.norlevik.utils.UrlImageUtils;
import com.norlevik.utils.Utils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

class LoadCardsTask extends AsyncTask<String,Void,List<Cartao>> {
	final CartaoVirtualActivity activity;
	
	LoadCardsTask(CartaoVirtualActivity a) {
		activity = a;
	}
	
	@Override
	protected List<Cartao> doInBackground(String... urls) {
		try {
			String response = activity.postIDOPNoCache(activity.url, activity.serviceId, activity.operation, null, null);
			
			// These values accumulate across the whole reply and are not reset between cards, so
			// an entry lacking a tag keeps the previous entry's value.
			String termosCondicao = "";
			String nomeImagem = "";
			String moeda = "";
			String nomeProduto = "";
			String final_cartao = "";
			String vencimento = "";
			String valor = "";
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        factory.setNamespaceAware(true);
	        
	        XmlPullParser xpp = factory.newPullParser(); 
	        
	        xpp.setInput( new StringReader ( response ) );
	        
	        int eventType = xpp.getEventType();
	        
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	        	switch(eventType){
	        	case XmlPullParser.START_TAG:
	        		// Each match steps to the text event, reads it, then steps onto the element's
	        		// end tag. The outer loop's next call moves past that end tag, so the END_TAG
	        		// case below does not see it.
	        		if (xpp.getName().equals("NOME-PRODUTO")) {
	        			xpp.next();
	        			nomeProduto = xpp.getText();
	        			xpp.next();
	        		}
	        		if (xpp.getName().equals("NUMERO-CARTAO")) {
	        			xpp.next();
	        			final_cartao = xpp.getText();
	        			xpp.next();
	        		}
	        		if (xpp.getName().equals("DIA-VENCIMENTO-FATURA")) {
	        			xpp.next();
	        			vencimento = xpp.getText();
	        			xpp.next();
	        		}
	        		if (xpp.getName().equals("MELHOR-DIA-COMPRA")) {
	        			xpp.next();
	        			xpp.getText();
	        			xpp.next();
	        		}
	        		
	        		if (xpp.getName().equals("LIMITE-DISPONIVEL")) {
	        			xpp.next();
	        			valor = xpp.getText();
	        			// Any limit text that contains ível once lowercased is replaced by
	        			// flexível; for example, LIMITE FLEXÍVEL becomes flexível.
	        			if (valor.toLowerCase().contains("ível")) {
	        				valor = "flexível";
	        			}
	        			xpp.next();
	        		}
	        		if (xpp.getName().equals("TERMOS-CONDICOES")) {
	        			xpp.next();
	        			termosCondicao = xpp.getText();
	        			xpp.next();
	        		}
	        		if (xpp.getName().equals("IMAGEM-CARTAO")) {
	        			xpp.next();
	        			nomeImagem = xpp.getText();
	        			xpp.next();
	        		}
	        		if (xpp.getName().equals("LITERAL-MOEDA-LIMITE")) {
	        			xpp.next();
	        			moeda = xpp.getText();
	        			xpp.next();
	        		}
	        		
	        		// ACTION, ID and OP are written straight to the activity, so the last
	        		// occurrence in the reply wins; GenerateCardTask later sends cardId and
	        		// cardOperation.
	        		if (xpp.getName().equals("ACTION")) {
	        			xpp.next();
	        			activity.postId = xpp.getText();
	        			xpp.next();
	        		}
	        		if (xpp.getName().equals("ID")) {
	        			xpp.next();
	        			activity.cardId = xpp.getText();
	        			xpp.next();
	        		}
	        		if (xpp.getName().equals("OP")) {
	        			xpp.next();
	        			activity.cardOperation = xpp.getText();
	        			xpp.next();
	        		}
	        		break;
	        	case XmlPullParser.END_TAG:
	        		if (xpp.getName().equals("LISTA-CARTOES")) {
	        			// The shown limit joins three parts with no separator other than a
	        			// no-break space: the currency symbol looked up by the
	        			// LITERAL-MOEDA-LIMITE text, then the trimmed limit. For example, a symbol
	        			// R$ with " 500,00 " gives R$ and 500,00 joined by a no-break space.
	        			activity.cards.add(new Cartao(activity.cleanImageUrl(nomeImagem),nomeProduto,final_cartao,vencimento,activity.calculateBestPurchaseDate(vencimento),
	        					activity.currencySymbols.get(moeda) + "\u00a0"+valor.trim(),termosCondicao,final_cartao,moeda));
	        			
	        			// The menu entry repeats the card's fields and also carries the currency
	        			// symbol on its own.
	        			activity.menuCards.add(new MenuCartoes(Utils.getImageFromWebConsultaLancamentos(UrlImageUtils.getUrl("https://cards.example/imagens/"+ activity.cleanImageUrl
	        							(nomeImagem)),
	        							activity.getApplicationContext()), nomeProduto,final_cartao,vencimento,activity.calculateBestPurchaseDate(vencimento),
	        							activity.currencySymbols.get(moeda) + "\u00a0"+valor.trim(), activity.currencySymbols.get(moeda)));
	        		}
	        		break;
	        	}
	        	eventType = xpp.next();
	        }
			
			Log.i(CartaoVirtualActivity.TAG, response);
			
			// loaded is set only when the whole reply was parsed without an exception.
			activity.loaded = true;
		} catch ( IOException e ) {
			Log.e(CartaoVirtualActivity.TAG, e.getMessage(), e);
			activity.showErrorView();
		} catch (Exception e) {
			ErrorLogger.log("Erro ao requisitar cartoes (fluxo cartao virtual)", e);
			activity.showErrorView();
		}

		// Runs on both success and failure, so the selection fragment is loaded with whatever menu
		// entries were collected, possibly none.
		SelecionarCartaoFragment cm = SelecionarCartaoFragment.newInstance(activity.menuCards);
		activity.carregarFragment(1, cm);
		
		return activity.cards;
	}
	
	@Override
	protected void onPostExecute(List<Cartao> cards) {
		super.onPostExecute(cards);

		// Preselection is tried only for a widget launch with at least one card.
		// indiceCartaoSelecionado is one-based: a value of 2 compares each card's last four
		// characters with Occurs.get(1).NroFinalCartao.
		if (!cards.isEmpty() && activity.isFromWidget()) {
			// Select the card chosen at login by its last four digits
			for (Cartao c : activity.cards) {
				if (c.getCartao().substring(c.getCartao().length() - 4).equals(LoginActivity.mclh.dadosCartao.Occurs.get(LoginActivity.indiceCartaoSelecionado - 1).NroFinalCartao)) {
					activity.setSelectedCard(c);
					activity.checkLimit(false);
					// This path returns without calling hideProgress.
					return;
				}
			}

			// When no card matched, a cancelable alert asks the user to pick another card, and its
			// OK button only dismisses it.
			AlertDialog.Builder alertaCancelamento = new AlertDialog.Builder(activity);
			alertaCancelamento.setTitle(AppConfig.getBrandNameRes());
			alertaCancelamento.setMessage("O cartão selecionado não pôde gerar um número virtual. Selecione outro cartão na lista seguinte.");
			alertaCancelamento.setCancelable(true);
			alertaCancelamento.setPositiveButton(R.string.ok, new CancelDialogListener2(this));
			
			alertaCancelamento.create().show();
			activity.hideProgress();
		} else {
			activity.hideProgress();
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		activity.showProgress();
		// New lists are installed before doInBackground appends to them, so a rerun does not
		// duplicate cards.
		activity.setCards(new ArrayList<Cartao>());
		activity.setMenuCards(new ArrayList<MenuCartoes>());
		activity.loaded = false;
	}
}
