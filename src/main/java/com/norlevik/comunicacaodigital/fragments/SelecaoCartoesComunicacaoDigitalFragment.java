/*
 * Builds the card-selection step of a flow that contracts or cancels SMS alerts on cards, using
 * the cards held in the shared session model. When the remote toggle equals "1" it shows a
 * multi-select list with a running monthly total and a continue button; otherwise a tap on one
 * card moves on at once. Either way the adapter's cards are written back to the session and a
 * token check runs: the TOKEN menu entry from the login singleton supplies the request parameters,
 * an AsyncTask posts them and reads RESPOSTA_TOKEN from the XML reply. "OK" advances to
 * CONFIRMACAO; any other reply shows an error, and a missing login opens the login screen instead.
 */
package com.norlevik.comunicacaodigital.fragments;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldadex.securityi.Configuration;
import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.R;
import com.norlevik.comunicacaodigital.adapter.ContratarCancelarCartoesAdapter;
import com.norlevik.comunicacaodigital.adapter.ContratarCancelarCartoesAdapter.CheckCallback;
import com.norlevik.comunicacaodigital.model.ComunicacaoDigitalSessionModel;
import com.norlevik.comunicacaodigital.ultils.ComunicacaoDigitalSteps;
import com.norlevik.config.AppConfig;
import com.norlevik.model.CardModel;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.MoneyUtils;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.Utils;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SelecaoCartoesComunicacaoDigitalFragment extends ComunicacaoDigitalBaseFragment  implements OnClickListener, CheckCallback {
	
	/**
	 * Obtained from the host callback; its card list is both the source of the list and the place
	 * the selection is written back to before the token check.
	 */
	private ComunicacaoDigitalSessionModel sessionModel;
	
	private LinearLayout listaCartoesComponent;
	private TextView labelTotalValue;
	private Button btnContinuar;
	
	/**
	 * Replaced in single-select mode by a second adapter built over the same list component.
	 */
	ContratarCancelarCartoesAdapter adapter;
	
	SingletonLogin sLogin;
	
	/**
	 * menuIds, op and url are filled by verificaToken and read by GetIToken on its background
	 * thread.
	 */
	String menuIds;
	String op;
	String url;
	private String action;
	
	private View layout = null;

	/**
	 * Static, so it is shared by every instance. Each new view resets it from the current toggle.
	 */
	static boolean isOnlySelect = true;
	/**
	 * Set by the single-select tap listener and reapplied in onPostExecute.
	 */
	CardModel onlyCard;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Reset on every view creation so the toggle is read again each time.
		isOnlySelect = true;
		if( 
			
				AppConfig.getMobileAdm() != null && 
				AppConfig.getMobileAdm().getRegrasFuncionalidades() != null &&
				"1".equals(AppConfig.getMobileAdm().getRegrasFuncionalidades().getToggleAvisoSMS())
				
		){
			
			isOnlySelect = false;
			
		}
		
		sessionModel = callback.getSessionModel();
		
		// cancelar delegates to contratar for non-empty lists, so both modes share the same list
		// layout and fields.
		if(callback.isContratar()){
			layout = contratar(inflater, container, sessionModel.getCards());
		}else{
			layout = cancelar(inflater, container, sessionModel.getCards());
		}
		
		configTitle();
		
		// Must run after layout is assigned, because it looks up views inside it.
		if(isOnlySelect){
			toggleSelecaoApenasUmCartao();
		}
		
		return layout;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// In single-select mode the adapter is asked to uncheck the cards each time the fragment
		// starts, including when the user comes back to this step.
		if(isOnlySelect){
			
			if(adapter != null){
				adapter.uncheckCardS();
			}
			
		}
		
	}
	
	@Override
	public ComunicacaoDigitalSteps next() {
		return ComunicacaoDigitalSteps.CONFIRMACAO;
	}

	@Override
	public ComunicacaoDigitalSteps back() {
		return ComunicacaoDigitalSteps.INIT;
	}
	
	private void toggleSelecaoApenasUmCartao(){
		
		// With no cards the layout is the no-card screen, where listaCartoesComponent was never
		// assigned, so the rebuild is skipped.
		if(!sessionModel.getCards().isEmpty()){
			
			LinearLayout container = (LinearLayout) layout.findViewById(R.id.selecao_cartoes_bottom_container_id);
			TextView msg = (TextView) layout.findViewById(R.id.msg_selec_cartoes_comunic_digital_id);
			
			listaCartoesComponent.removeAllViews();
			// Turns the plural wording into the singular; if the phrase is absent the text stays
			// unchanged.
			msg.setText(msg.getText().toString().replace("os cartões", "o cartão"));
			
			// The bottom container is hidden because in this mode a tap on a card moves on
			// directly.
			container.setVisibility(View.GONE);
			
			adapter =
				new ContratarCancelarCartoesAdapter(listaCartoesComponent, getActivity(), null, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The tapped view carries its card as a tag; it is marked selected before
						// moving on.
						onlyCard = (CardModel) v.getTag();
						
						adapter.setIndicadorAlertas(onlyCard, true);
						
						clickNext();
						
					};
					
				});
			
			adapter.build(sessionModel.getCards());
					
		}
		
	}

	final void clickNext() {
		
		// Saving the adapter's list first lets the confirmation step read the current selection.
		callback.getSessionModel().setCards(adapter.getItens());
		verificaToken();
		
	}

	private View cancelar(
			LayoutInflater inflater,
			ViewGroup container, ArrayList<CardModel> cards) {
		
		View view;

		if (cards.isEmpty()) {
			AdobeMobileUtils.trackStateAdobe("Aviso SMS > Cancelar > Sem Cartão", null);
			view = inflater.inflate(
					R.layout.fragment_sem_cartoes_selecao_cartoes_comunicacao_digital, container, false);
		} else {
			AdobeMobileUtils.trackStateAdobe("Aviso SMS > Cancelar > Seleção de Cartão", null);
			view = contratar(inflater, container, cards);
			
			// labelTotalValue is only assigned inside contratar, so this must follow that call;
			// cancelling shows no total.
			labelTotalValue.setVisibility(View.GONE);
			view.findViewById(R.id.msg_selecao_cartoes_msg_total_id).setVisibility(View.GONE);
		
		}

		return view;
	}
	
	private View contratar(LayoutInflater inflater, ViewGroup container, ArrayList<CardModel> cards) {
		
		View view;
		
		if (cards.isEmpty()) {
			AdobeMobileUtils.trackStateAdobe("Aviso SMS > Contratar > Sem Cartão", null);
			// The same no-card layout is used for cancelling, but only here is its message
			// replaced.
			view = inflater.inflate(R.layout.fragment_sem_cartoes_selecao_cartoes_comunicacao_digital, container,false);
			
			TextView msgView = (TextView) view.findViewById(R.id.msg_sem_cartoes_id);
			msgView.setText(R.string.ja_possui_servico_cartoes);
		} else {
			AdobeMobileUtils.trackStateAdobe("Aviso SMS > Contratar > Seleção de Cartão", null);
			view = inflater.inflate(R.layout.fragment_selecao_cartoes_comunicacao_digital, container,false);
			
			// DEFINE MSG INICIAL
			configMsgInicial(view);
			
			// DEFINE LISTA COM CARTOES
			listaCartoesComponent = (LinearLayout) view.findViewById(R.id.lista_cartoes_comunicacao_digital_id);
			adapter =
				new ContratarCancelarCartoesAdapter(listaCartoesComponent, this.getActivity(), this, null);
			adapter.build(cards);
			
			// DEFINE TOTAL
			labelTotalValue = (TextView) view.findViewById(R.id.selecao_cartoes_valor_total_id);
			labelTotalValue.setText(getString(R.string.gratuito));
			
			// HABILITA BOTAO E SETA ACAO
			btnContinuar = (Button) view.findViewById(R.id.button_continuar_id);
			btnContinuar.setEnabled(true);
			btnContinuar.setOnClickListener(this);
			
			// Computes the first total and overrides the enabled state set above: with nothing
			// selected the button ends up disabled.
			notifyCheckChange();
			
		}
		
		return view;
	}

	private void configMsgInicial(View layout) {
		TextView view = (TextView) layout.findViewById(R.id.msg_selec_cartoes_comunic_digital_id);
		
		int msgId = 
			callback.isContratar() ? R.string.selecao_cartoes_comunic_digital_contratar : R.string.selecao_cartoes_comunic_digital_cancelar;
		
		view.setText(msgId);
	}
	
	private void configTitle() {
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		
		int titleId = 
			callback.isContratar() ? R.string.contratar_aviso_sms : R.string.cancelar_aviso_sms;
		
		actionBar.setTitle(titleId);
	}

	@Override
	public void notifyCheckChange() {
		boolean enableButton = configTotalValue();
		btnContinuar.setEnabled(enableButton);
	}
	
	private boolean configTotalValue() {
		
		// CALCULA VALOR
		List<CardModel> cards = adapter.getItens();
		double sum = 0;
		boolean hasSelected = false;
		for (CardModel card : cards) {
			// A card counts as selected only when its indicator is "S".
			boolean isSelected = card.getIndicadorAlertas().equals("S");
			// hasSelected latches: once any card is selected it stays true for the rest of the
			// loop.
			hasSelected = !hasSelected ? isSelected : hasSelected;
			sum += isSelected ? MoneyUtils.getDouble(card.getTarifaAlertas()) : 0;
		}

		// PREENCHE TOTAL
		if (sum < BigDecimal.ONE.doubleValue()) {
			labelTotalValue.setText(getString(R.string.gratuito));
		} else {
			String currency = getString(R.string.simbolo_moeda);
			String bar = getString(R.string.barra_mes);
			// The double is turned into text by concatenation, e.g. 3.9 becomes "3.9", before
			// formatting with two decimals.
			String value = MoneyUtils.formatReais(sum + "", 2, false);
			
			labelTotalValue.setText(currency + " " + value + bar);
		}
		
		// The result drives the continue button: enabled only when at least one card is selected.
		return hasSelected;
	}

	@Override
	public void onClick(View v) {
		clickNext();
	}
	
	/**
	 * Inner, non-static task, so it reads the fragment's url, menuIds, op, adapter and onlyCard
	 * directly.
	 */
	class GetIToken extends AsyncTask<String, String, String> {

		private static final String OK = "OK";

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			
			callback.showProgressCallBaseMenu();
			
		}

		protected String doInBackground(String... parametros) {
			
			String retorno = "";

			try {
				
				// Runs on the background thread with the values set by verificaToken just before
				// execute.
				String dadosRetorno = callback.postIDOPNoCacheCallBaseMenu(url, menuIds, op, null, null);

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(new StringReader(dadosRetorno));
				int eventType = xpp.getEventType();
				
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						// On the tag, the parser steps to its text node and keeps that text; if
						// the tag appears more than once, the last one wins.
						if (xpp.getName().equals("RESPOSTA_TOKEN")) {
							eventType = xpp.next();
							retorno = xpp.getText() == null ? "" : xpp.getText();
							eventType = xpp.next();
						}
					}
					eventType = xpp.next();
				}

				Log.i("TOKEN", dadosRetorno);

			} catch (Exception e) {
				// Any failure leaves retorno empty, which onPostExecute treats as an error.
				Log.e("TOKEN", "Confirmar doInBackGround EXCEPTION: " + e.getMessage());
			}

			return retorno;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			callback.hideProgressCallBaseMenu();
			
			// Reapplies the tapped card's selection and saves the list again before deciding on
			// the result.
			if(isOnlySelect){
				
				adapter.setIndicadorAlertas(onlyCard, true);
				callback.getSessionModel().setCards(adapter.getItens());
				
			}
			
			// Only "OK", in any case, moves to the next step.
			if (result.equalsIgnoreCase(OK)) {
				callback.nextStep(next());
			} else {
				callback.showErrorMessage(R.string.msg_erro_comunicacao);
			}
		}
	}
	
	private void verificaToken() {

		// If getInstance throws, sLogin keeps its earlier value, null on the first call.
		try {
			sLogin = SingletonLogin.getInstance();
		} catch (Exception e) {
			Log.e("SolicitaCartaoActivity",
					"onCreate EXCEPTION: " + e.getMessage());
		}

		if (Utils.isLogado(sLogin) && !ApplicationGeral.serviceSessionHasExpiredNaPrimeiraTelaLogada()) {
			
			// The loop never breaks, so the last TOKEN entry wins; with none, the fields keep
			// their earlier values.
			for (int i = 0; i < sLogin.getMenu().getMenus().size(); i++) {

				if (sLogin.getMenu().getMenus().get(i).getMod()
						.equals("TOKEN")) {
					menuIds = sLogin.getMenu().getMenus().get(i).getIds();
					op = sLogin.getMenu().getMenus().get(i).getOp();
					action = sLogin.getMenu().getMenus().get(i).getAction();
				}

			}
			url = "https://api.bank.example/" + action;
			Configuration.setServer("https://api.bank.example/pcms/middleware.svc/");
			new GetIToken().execute("");

		} else {

			// Without a valid session the login screen is opened and the host activity is closed.
			Intent it = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(it, 0);
			getActivity()
					.overridePendingTransition(R.drawable.slide_from_top,
							R.drawable.style_no_animation);
			getActivity().finish();
		}
	}
	
}
