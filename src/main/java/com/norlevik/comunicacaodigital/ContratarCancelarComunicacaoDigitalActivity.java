/*
 * Runs a step-by-step flow that either contracts or cancels the alert service on the user's cards,
 * showing one fragment per step in a single container. onCreate reads the intent extra to decide
 * whether this is contracting, builds the session model and opens card selection. The fragments
 * reach this activity through the ComunicacaoDigitalCallback interface: they call nextStep to move
 * on, and they read getSessionModel and isContratar. Each step sets the progress bar to 0, 33, 66
 * or 100, and clickBack reads that value to decide how back navigation behaves.
 */
package com.norlevik.comunicacaodigital;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.daldadex.logging.ErrorLogger;
import com.norlevik.activity.R;
import com.norlevik.comunicacaodigital.fragments.ComunicacaoDigitalBaseFragment;
import com.norlevik.comunicacaodigital.fragments.ComunicacaoDigitalBaseFragment.ComunicacaoDigitalCallback;
import com.norlevik.comunicacaodigital.fragments.ConfirmarContratacaoComunicacaoDigitalFragment;
import com.norlevik.comunicacaodigital.fragments.EfetivacaoComunicacaoDigitalFragment;
import com.norlevik.comunicacaodigital.fragments.SelecaoCartoesComunicacaoDigitalFragment;
import com.norlevik.comunicacaodigital.model.ComunicacaoDigitalSessionModel;
import com.norlevik.comunicacaodigital.ultils.ComunicacaoDigitalServices;
import com.norlevik.comunicacaodigital.ultils.ComunicacaoDigitalSteps;
import com.norlevik.model.CardModel;
import com.norlevik.tutorial.activity.TutorialHelper;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.FacebookUtils;
import com.norlevik.utils.PopupUtils;
import com.norlevik.utils.PrefUtils;
import com.norlevik.utils.SingletonMenu;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ContratarCancelarComunicacaoDigitalActivity extends BaseMenuDrawerActivity
		implements ComunicacaoDigitalCallback {
	private static final String PAGEVIEW = "Pageview";
	private static final String TAG = ContratarCancelarComunicacaoDigitalActivity.class.getSimpleName();
	/**
	 * Session state shared with every fragment through getSessionModel. It holds the login card
	 * number and the card list that configCards rebuilds.
	 */
	private ComunicacaoDigitalSessionModel model;
	private ProgressBar progressBar;
	/**
	 * This is true only when the "action_alert" extra equals "contratar"; any other value runs the
	 * cancel flow.
	 */
	private boolean isContratar;
	private PopupUtils popUpUtils;
	private View view;
	/**
	 * Stays true until configCards has run once, so only the first card-selection visit presets
	 * every card's indicator.
	 */
	private boolean isFirstAccess = true;

	/**
	 * The session list is rebuilt from the filtered cards, keeping the indicator and fee of each
	 * card the session already holds. Example: when contracting, the first visit marks every card
	 * "S" and takes the fee from the filtered card; a later visit keeps the choices the user made.
	 */
	private void configCards() {

		// contracting lists the cards with indicator "N", cancelling the ones with "S"
		String indicador = "S";
		if (isContratar) {
			indicador = "N";
		}

		ArrayList<CardModel> listCardsFiltrado = new ComunicacaoDigitalServices().getCartoesFiltrado(indicador);
		ArrayList<CardModel> listCardComAlerta = new ArrayList<>();
		ArrayList<CardModel> listCardsSessao = model.getCards();

		for (CardModel cardModel : listCardsFiltrado) {
			// Indicator and fee are written to the clone() result, not to the card in the filtered
			// list.
			CardModel cardModelComAlert = cardModel.clone();
			// contains and indexOf match through CardModel.equals, and the first matching session
			// card supplies the values.
			if (listCardsSessao.contains(cardModelComAlert)) {
				int index = listCardsSessao.indexOf(cardModelComAlert);
				cardModelComAlert.setIndicadorAlertas(listCardsSessao.get(index).getIndicadorAlertas());
				cardModelComAlert.setTarifaAlertas(listCardsSessao.get(index).getTarifaAlertas());
			}

			if (isFirstAccess) {
				cardModelComAlert.setIndicadorAlertas(isContratar ? "S" : "N");
				cardModelComAlert.setTarifaAlertas(cardModel.getTarifaAlertas());
			}
			listCardComAlerta.add(cardModelComAlert);
		}

		// The session list is replaced as a whole, so session cards missing from the filtered list
		// are dropped.
		model.setCards(listCardComAlerta);
		isFirstAccess = false;
	}

	/**
	 * Each step swaps the container's fragment. The transaction joins the back stack with no name,
	 * but system back goes through clickBack rather than popping it.
	 */
	private void replaceFragment(Fragment fragment) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = manager.beginTransaction();
		fragmentTransaction.replace(R.id.contratar_comunicacao_digital_container_fragment_id, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	private void clickBack() {
		// The progress value set by nextStep decides the outcome. On any other step the current
		// fragment picks where to go; if the container is empty, INIT resets progress to 0 and
		// finishes.
		Utils.hideVirtualKeyboard(this);
		// the progress bar tells the current step: 100 is the receipt, 33 the card selection
		if (progressBar.getProgress() == 100) {
			finish();
		} else if (progressBar.getProgress() == 33) {
			actionClickMenuItem(7);
			finish();
		} else if (!resolveBackEvent()) {
			nextStep(ComunicacaoDigitalSteps.INIT);
		}
	}

	private boolean resolveBackEvent() {
		// The cast assumes the container only ever holds a ComunicacaoDigitalBaseFragment. The
		// method returns false only when the container is empty.
		ComunicacaoDigitalBaseFragment backFragment = (ComunicacaoDigitalBaseFragment) getSupportFragmentManager().findFragmentById(R.id.contratar_comunicacao_digital_container_fragment_id);

		boolean isResolvbackEvent;
		if (backFragment != null) {
			nextStep(backFragment.back());
			isResolvbackEvent = true;
		} else {
			isResolvbackEvent = false;
		}
		return isResolvbackEvent;
	}

	/**
	 * This only finishes the activity; nextStep reaches it for INIT.
	 */
	private void runActivity(Class<?> pageClass) {
		finish();
	}

	@Override
	public void nextStep(ComunicacaoDigitalSteps step) {
		hiddenErrorMessage();
		if (ComunicacaoDigitalSteps.INIT.equals(step)) {
			progressBar.setProgress(0);
			runActivity(ComunicacaoDigitalActivity.class);
		} else if (ComunicacaoDigitalSteps.SELECAO_CARTOES.equals(step)) {
			Utils.addAnalytics(this, "", PAGEVIEW, isContratar ? "ComunicacaoDigital_Contratar_SelecaoCartao" : "ComunicacaoDigital_Cancelar_SelecaoCartao", null);
			
			if (isContratar) {
				FacebookUtils.logEvent("Aviso SMS > Contratar > Sele\u00e7\u00e3o de Cart\u00e3o", this);
			}
			
			TrackerUtil.registerRemarketing(this, "AvisoSMS>Contratar_Cancelar");
			// The card list is rebuilt on every entry to selection, including when coming back
			// from confirmation.
			configCards();
			progressBar.setProgress(33);
			replaceFragment(new SelecaoCartoesComunicacaoDigitalFragment());
		} else if (ComunicacaoDigitalSteps.CONFIRMACAO.equals(step)) {
			Utils.addAnalytics(this, "ComunicacaoDigital_Contratar_DropAlertasdoPacote", PAGEVIEW, isContratar ? "ComunicacaoDigital_Contratar_TelefonePacoteSenha" : "ComunicacaoDigital_Cancelar_TelefonePacoteSenha", null);
			
			if (isContratar) {
				FacebookUtils.logEvent("Aviso SMS > Contratar > Confirmar", this);
			}
			progressBar.setProgress(66);
			replaceFragment(new ConfirmarContratacaoComunicacaoDigitalFragment());
		} else if (ComunicacaoDigitalSteps.EFETIVACAO.equals(step)) {
			Utils.addAnalytics(this, "ComunicacaoDigital_Comprovante_IrParaInicio", PAGEVIEW, isContratar ? "ComunicacaoDigital_Contratar_Comprovante" : "ComunicacaoDigital_Cancelar_Comprovante", null);
			if (isContratar) {
				FacebookUtils.logEvent("Aviso SMS > Efetiva\u00e7\u00e3o Contrata\u00e7\u00e3o", this);
				TutorialHelper.registerEvent(getString(R.string.adjust_aviso_sms));
			}
			else {
				TrackerUtil.registerRemarketing(this, "AvisoSMS>EfetivacaoCancelamento");
			}
			
			progressBar.setProgress(100);
			replaceFragment(new EfetivacaoComunicacaoDigitalFragment());
		}
	}

	@Override
	public void configActionBar(ActionBar actionBar) {
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ic_action_voltar);
	}

	@Override
	public void onBackPressed() {
		clickBack();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.menulateral_activity);

		model = new ComunicacaoDigitalSessionModel();
		setLoginCard();

		view = LayoutInflater.from(this).inflate(R.layout.activity_contratar_comunicacao_digital, null, false);
		((ViewGroup) findViewById(R.id.content_frame)).addView(view);
		getSupportActionBar().setTitle(getString(R.string.titulo_aviso_sms));
		menuLateral = SingletonMenu.getInstance();

		isContratar = "contratar".equals(getIntent().getExtras().getString("action_alert"));

		progressBar = (ProgressBar) view.findViewById(R.id.progress_horizontal_id);

		popUpUtils = new PopupUtils(this);

		configActionBar(getSupportActionBar());
		nextStep(ComunicacaoDigitalSteps.SELECAO_CARTOES);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isResolvbackEvent = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			clickBack();
			isResolvbackEvent = true;
			break;
		default:
			isResolvbackEvent = super.onOptionsItemSelected(item);
			break;
		}

		return isResolvbackEvent;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdobeMobileUtils.collectLifecycleData(this);
	}

	@Override
	public String postIDOPNoCacheCallBaseMenu(String url, String lastTimeStamp, String action, Object xml, Object position) {

		String response = null;
		try {
			response = postIDOPNoCache(url, lastTimeStamp, action, null, null);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		} catch (Exception e) {
			ErrorLogger.log("Erro ao obter iToken na tela de aviso SMS", e);
		}

		return response;
	}

	@Override
	public ComunicacaoDigitalSessionModel getSessionModel() {
		return model;
	}

	@Override
	public void showErrorMessage(String str) {
		if (!str.isEmpty()) {
			popUpUtils.show(str);
		}
	}

	@Override
	public void hiddenErrorMessage() {
		popUpUtils.hidden();
	}

	@Override
	public void showErrorMessage(int idMessage) {
		if (idMessage != 0) {
			showErrorMessage(getString(idMessage));
		}
	}

	@Override
	public boolean isContratar() {
		return isContratar;
	}

	@Override
	public void showProgressCallBaseMenu() {
		showProgress();
	}

	@Override
	public void hideProgressCallBaseMenu() {
		hideProgress();
	}

	/**
	 * Spaces are stripped from the stored card number, e.g. "1234 5678" becomes "12345678". If the
	 * JSON cannot be parsed or has no "cardNumber", the error is logged and the number stays
	 * unset.
	 */
	private void setLoginCard() {
		try {
			JSONObject jsonObject = new JSONObject(PrefUtils.getLastCard(this));
			model.setNumeroCartao(jsonObject.getString("cardNumber").replace(" ", ""));
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

}
