/*
 * Card-selection step. onStart requests the card list, and onPreExecute and onPostExecute show
 * loading and parse the JSON reply into a ServiceResponse stored on the host. The reply decides
 * whether the no-card layout or one row per card is shown. Tapping a row stores that card as the
 * response's result, sets listMode, and then either starts ConfirmTokenTask when the login is
 * valid or sends the user to LoginActivity and finishes the activity.
 */
package com.norlevik.desbloqueiodecartao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.R;
import com.norlevik.desbloqueiodecartao.adapter.CardListAdapter;
import com.norlevik.desbloqueiodecartao.model.CardInfo;
import com.norlevik.desbloqueiodecartao.model.ServiceResponse;
import com.norlevik.desbloqueiodecartao.model.StatusMessage;
import com.norlevik.desbloqueiodecartao.service.CardUnlockService;
import com.norlevik.desbloqueiodecartao.enums.UnlockStep;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.FacebookUtils;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;
import com.norlevik.utils.sync.ServicesCallBack;

import java.util.ArrayList;

public class SelecaoCartoesFragment extends BaseDesbloqueioFragment implements ServicesCallBack{
	SingletonLogin login;
	String ids;
	String op;
	String selectedToken;
	
	private CardListAdapter cardAdapter;
	private LinearLayout cardsContainer;
	/**
	 * Set only after a reply parses without error, so a failed parse makes the next onStart fetch
	 * again.
	 */
	private boolean loaded = false;
	
	private LinearLayout semCartaoLayout;
	private LinearLayout comCartaoLayout;
	/**
	 * Set by selectCard; getNextState maps true to CONFIRMACAO_LISTA and false to CONFIRMACAO.
	 */
	private boolean listMode;
	
	void selectCard(boolean multiCard, CardInfo card) {
		ServiceResponse response = host.getCardsResponse();
		this.listMode = multiCard;
		// Needs a response already stored by onPostExecute; the card written here is what
		// ValidarCvvFragment reads back with getResult.
		response.setResult(card);
		loadCards();
	}

	private void setActionBarTitle() {
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.desbloqueio_de_cartao);
	}

	private void loadCards() {
		try{
			// If getInstance throws, the error is only logged and login keeps its earlier value.
			login = SingletonLogin.getInstance();

		} catch (Exception e) {
			Log.e("SolicitaCartaoActivity", "onCreate EXCEPTION: " + e.getMessage());
		}
		
		if(Utils.isLogado(login) && !ApplicationGeral.serviceSessionHasExpiredNaPrimeiraTelaLogada() ) {

			// Takes ids and op from the TOKEN menu entry
			for(int i =0; i< login.getMenu().getMenus().size(); i++) {
				// Every menu entry is scanned, so if several have mod TOKEN the last one wins; if
				// none does, ids and op keep their earlier values.
				if(login.getMenu().getMenus().get(i).getMod().equals("TOKEN")) {
					ids = login.getMenu().getMenus().get(i).getIds();
					op = login.getMenu().getMenus().get(i).getOp();
				}
			}
			
			new ConfirmTokenTask(this).execute("");
		} else {
			// Without a logged-in, unexpired session the user goes to LoginActivity with a
			// slide-from-top transition, and this activity is finished.
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(intent, 0);
			getActivity().overridePendingTransition(R.drawable.slide_from_top, R.drawable.style_no_animation);
			getActivity().finish();
		}		
	}

	private void showErrorScreen() {
		BaseMenuDrawerActivity.launchGenericErrorActivity(getActivity(), 2, false);				
	}

	@Override
	public UnlockStep getScreenState() {
		return UnlockStep.INIT;
	}

	@Override
	protected void setupViews(View v, Bundle savedInstanceState) {
		setActionBarTitle();
		cardsContainer = (LinearLayout) v.findViewById(R.id.lista_cartoes_desbloqueio_id);
		semCartaoLayout = (LinearLayout) v.findViewById(R.id.linear_desbloqueio_sem_cartao);
		// Both layouts stay hidden until onPostExecute picks one.
		semCartaoLayout.setVisibility(View.GONE);
		comCartaoLayout = (LinearLayout) v.findViewById(R.id.linear_desbloqueio_com_cartao);
		comCartaoLayout.setVisibility(View.GONE);
	}

	public UnlockStep getNextState() {
		return this.listMode ? UnlockStep.CONFIRMACAO_LISTA : UnlockStep.CONFIRMACAO;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_selecao_cartoes_desbloqueio_de_cartao, container, false);
		return v;
	}

	@Override
	public void onPostExecute(String result) {		
		host.hideLoading();
		try {
			Gson gson = new Gson();
			ServiceResponse cards = gson.fromJson(result, ServiceResponse.class);
			host.setCardsResponse(cards);
			// Only the first status message is checked. A null reply, an empty message list or
			// results that are not an ArrayList all throw and end in the generic error screen.
			StatusMessage msg = cards.getServiceStatus().getMessages().get(0);
			// Code 422 and an empty result list both show the no-card layout; any other code with
			// two results shows two rows.
			if (msg.getCode().intValue() == 422) {
				semCartaoLayout.setVisibility(View.VISIBLE);
				comCartaoLayout.setVisibility(View.GONE);				
			} else if (cards.getResults().size() == 0) {
				semCartaoLayout.setVisibility(View.VISIBLE);
				comCartaoLayout.setVisibility(View.GONE);				
			} else {
				semCartaoLayout.setVisibility(View.GONE);
				comCartaoLayout.setVisibility(View.VISIBLE);				
				
				// SelecaoCardCallback routes row taps back to selectCard on this fragment.
				cardAdapter = new CardListAdapter(cardsContainer, getActivity(),  new SelecaoCardCallback(this));
				cardAdapter.showCards((ArrayList<CardInfo>) host.getCardsResponse().getResults());			
			}
			
			loaded = true;
		} catch (Exception e) {
			showErrorScreen();
		}		
	}

	@Override
	public void onPreExecute() {
		host.showLoading();
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// After a successful load the list is not fetched again when the fragment restarts.
		if (!loaded) {
			CardUnlockService.fetchCardList(this);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	    // The page registration and the Facebook event fire only on first creation, not after
	    // recreation from saved state.
	    if (savedInstanceState == null) {
	        TrackerUtil.registerPageVerifyingInstanceState(getActivity(), savedInstanceState, "Desbloqueio de cartão > Seleção de Cartão");
	    	FacebookUtils.logEvent("Desbloqueio de cartão > Seleção de Cartão", getActivity());
	    }
	}
}
