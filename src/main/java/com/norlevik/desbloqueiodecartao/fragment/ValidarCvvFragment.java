/*
 * Checks the CVV and card password for the card stored as result in the host's cards response.
 * setupViews shows that card's image, type and last four digits, wires the input watchers and the
 * continue button, and shows an info dialog until the user acknowledges it; the acknowledgement is
 * kept across recreation in the saved state. The continue button calls
 * CardUnlockService.validateCards, and onPostExecute checks the reply's three steps in order. It
 * shows the first error through the host, or opens the EFETIVACAO step when every step passes.
 */
package com.norlevik.desbloqueiodecartao.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldadex.logging.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.component.EditTextAnimationHint;
import com.norlevik.desbloqueiodecartao.model.CardData;
import com.norlevik.desbloqueiodecartao.model.CardInfo;
import com.norlevik.desbloqueiodecartao.model.CardListResponse;
import com.norlevik.desbloqueiodecartao.model.CardSelectionResponse;
import com.norlevik.desbloqueiodecartao.model.MessageWrapper;
import com.norlevik.desbloqueiodecartao.model.ResponseWrapper;
import com.norlevik.desbloqueiodecartao.model.TokenResult;
import com.norlevik.desbloqueiodecartao.model.UnlockResponse;
import com.norlevik.desbloqueiodecartao.service.CardUnlockService;
import com.norlevik.desbloqueiodecartao.enums.UnlockStep;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.DialogBuilder;
import com.norlevik.utils.FacebookUtils;
import com.norlevik.utils.FragmentDialog;
import com.norlevik.utils.Utils;
import com.norlevik.utils.sync.ServicesCallBack;

import java.util.List;

public class ValidarCvvFragment extends BaseDesbloqueioFragment implements View.OnClickListener, ServicesCallBack {

	/**
	 * Read from the first_screen argument in setupViews; it decides whether getScreenState reports
	 * INIT or SELECAO_CARTOES.
	 */
	private boolean firstScreen = false;
	
	/**
	 * DismissDialogListener dismisses the info dialog through this field.
	 */
	Dialog dialog;
	/**
	 * Set by showConfirmDialog and dismissed by DismissPopupListener.
	 */
	FragmentDialog confirmDialog;
	EditTextAnimationHint cvvField;
	EditText passwordField;
	Button continueButton;
	
	private CardInfo card;

	/**
	 * The flag goes in the arguments bundle, which the framework restores when it recreates the
	 * fragment.
	 */
	public static final ValidarCvvFragment newInstance(boolean firstScreen) {
		ValidarCvvFragment f = new ValidarCvvFragment();
		Bundle b = new Bundle();
		b.putBoolean("first_screen", firstScreen);
		f.setArguments(b);
		return f;
	}

	private void loadCardImage(ImageView imgCartao, CardInfo card) {
		// Uses the same URL pattern as CardListAdapter: base path, cartoes/, image code and
		// _000.jpg.
		StringBuilder urlBuilder = new StringBuilder("https://online.bank.example/imagens/");
		urlBuilder.append("cartoes/").append(card.getImageCode()).append("_000.jpg");

		Utils.loadImage(imgCartao, urlBuilder.toString(), getActivity(), true);
	}
	
	/**
	 * Set by DismissDialogListener when OK is pressed, saved in onSaveInstanceState and restored
	 * in setupViews; while it is true, showInfoDialog does nothing.
	 */
	boolean dialogDismissed = false;
	
    private void showInfoDialog() {    	
    	if (!dialogDismissed) {
	    	String message = getActivity().getString(R.string.desbloqueio_popup);
	    	Spannable sp = new SpannableString(message);
	    	ClickableSpan clickableSpan = new PecaJaLinkSpan(this);
	    	// The string resource must contain this exact text, or indexOf returns -1 and setSpan
	    	// rejects the negative start. The text is 27 characters long, so a match at index 100
	    	// spans 100 to 127.
	    	int linkInicio = message.indexOf("(www.bank.example/cartões).");
	    	int linkFim = linkInicio + "(www.bank.example/cartões).".length();
	    	sp.setSpan(clickableSpan, linkInicio, linkFim, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	
	    	dialog = new DialogBuilder(getActivity())
	    		.withTitle(-1)
	    		.withCinzaTextButton(-1)
	    		.withMessage(sp)
	    		.withLaranjaTextButton(R.string.desbloqueio_ok_entendi)
	    		.withLaranjaListener(new DismissDialogListener(this))
	    		.build();
	        
	        // Not cancelable, so the OK button's listener, which also sets dialogDismissed, is
	        // what closes the dialog.
	        dialog.setCancelable(false);
	        dialog.show();    		
    	}
    }
	
	@Override
	protected void setupViews(View v, Bundle b) {		
		// Requires selectCard to have stored a card whose number has at least four characters for
		// the substring below.
		card = host.getCardsResponse().getResult();
		
		ImageView imgCard = (ImageView) v.findViewById(R.id.desbloqueio_imagem_cartao);
		TextView txtCardType = (TextView) v.findViewById(R.id.desbloqueio_nome_cartao);
		TextView txtCardFinal = (TextView) v.findViewById(R.id.desbloqueio_final_cartao);
		
		loadCardImage(imgCard, card);
		txtCardType.setText(card.getCardType());
		String fullNumber = card.getCardNumber();
		// Keeps the last four digits, so 5412345678901234 gives 1234.
		String finalNumber = fullNumber.substring(fullNumber.length()-4);
		txtCardFinal.setText(getActivity().getString(R.string.fatura_digital_final_cartao, finalNumber));
		
		ImageView infoCvv = (ImageView) v.findViewById(R.id.desbloqueio_info_cvv);
		infoCvv.setOnClickListener(new CvvInfoClickListener(this));
		
		cvvField = (EditTextAnimationHint) v.findViewById(R.id.desbloqueio_cvv);
		passwordField = (EditText) v.findViewById(R.id.desbloqueio_senha_cartao);
		continueButton = (Button) v.findViewById(R.id.desbloqueio_continuar);
		
		// Shared watcher for both fields
		TextWatcher formWatcher = new FormTextWatcher(this);
		// Each field gets the shared form watcher plus its own watcher; the CVV watchers go on the
		// inner float-hint EditText.
		cvvField.getEditTextFloatHint().addTextChangedListener(formWatcher);
		cvvField.getEditTextFloatHint().addTextChangedListener(new CvvTextWatcher(this));
		passwordField.addTextChangedListener(formWatcher);
		passwordField.addTextChangedListener(new SenhaTextWatcher(this));
		
		continueButton.setOnClickListener(this);
		
		// b is null on first creation, so dialogDismissed stays false and the dialog shows.
		if (b != null) {
			dialogDismissed = b.getBoolean("dialog_dismissed");
		}

		if (getArguments() != null) {
			firstScreen = getArguments().getBoolean("first_screen");
		}
		
		// Runs after dialogDismissed is restored, so a recreated fragment whose dialog was already
		// acknowledged does not show it again.
		this.showInfoDialog();				
	}
	
	final void showConfirmDialog() {
		confirmDialog = FragmentDialog.newInstance(CvvPopupFragment.newInstance())
			.withLaranjaButton(R.string.desbloqueio_ok_entendi, new DismissPopupListener(this));
		// Not cancelable, so only DismissPopupListener's OK button closes the popup.
		confirmDialog.setCancelable(false);
		confirmDialog.show(getFragmentManager(), "PopupCvvDesbloqueioDeCartaoDialog");
	}

	@Override
	public void onClick(View v) {
		// The host hides any open error popup before the validation request starts; its outcome
		// arrives in onPostExecute on this fragment.
		host.hideErrorPopup();
		// Uses the card set in setupViews together with the current CVV and password text.
		CardUnlockService.validateCards(this, card.getId(), cvvField.getText(), passwordField.getText().toString());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_confirmacao_desbloqueio_de_cartao, container, false);
		return v;
	}

	@Override
	public void onPostExecute(String result) {
		host.hideLoading();
		try {
			Gson gson = new Gson();
			// Success is read from the status first; a reply without a status throws and ends in
			// the generic error.
			UnlockResponse unlockResponse = gson.fromJson(result, UnlockResponse.class);
			
			if (!unlockResponse.getStatus().isSuccess()) {
				// On failure the same JSON is parsed again in the error shape, and the first
				// message's card data text is shown. A missing list, an empty list or missing card
				// data falls back to the generic error.
				ResponseWrapper errorWrapper = gson.fromJson(result, ResponseWrapper.class);
				List<MessageWrapper> errors = errorWrapper.getCardList().getMessages();
				if (errors != null && errors.size() > 0) {
					CardData firstError = errors.get(0).getCardData();
					if (firstError != null) {
						host.showErrorText(firstError.getMessage());
					} else {
						host.showError(R.string.desbloqueio_erro);						
					}
				} else {
					host.showError(R.string.desbloqueio_erro);					
				}
				return;	
			}

			CardListResponse cardListResponse = unlockResponse.getCardListResponse();
			CardSelectionResponse cardSelectionResponse = unlockResponse.getCardSelectionResponse();
			TokenResult tokenResult = unlockResponse.getTokenResult();
			
			// Each step must be present and answer "00" before moving on
			if (cardListResponse == null) {
				 host.showError(R.string.desbloqueio_erro);								 
			} else {				
				// Checks run in the order list, selection, token. For example, list 00 with
				// selection 05 shows the selection message and never looks at the token; a null
				// code throws and gives the generic error.
				if (!cardListResponse.getCode().equals("00")) {
					host.showErrorText(cardListResponse.getMessage());
				} else if (cardSelectionResponse == null) {
					host.showError(R.string.desbloqueio_erro);
				} else {
					if (!cardSelectionResponse.getCode().equals("00")) {
						host.showErrorText(cardSelectionResponse.getMessage());								
					} else {
						if (tokenResult == null) {
							 host.showError(R.string.desbloqueio_erro);							
						} else {
							if (!tokenResult.getCode().equals("00")) {
								host.showErrorText(tokenResult.getMessage());
							} else {
								// Reached only when all three steps answer 00.
								host.openScreen(this.getEffectivationState());
							}
						}
					}
				}
			}
			
		} catch (Exception e) {
			// Malformed JSON or any null along the way ends here: the generic message is shown and
			// the exception is logged.
			host.showError(R.string.desbloqueio_erro);
			AppLogger.logException(e);
		}		
	}

	@Override
	public void onPreExecute() {
		host.showLoading();
	}

	@Override
	public UnlockStep getScreenState() {
		// Opened as the first screen it reports INIT, otherwise SELECAO_CARTOES.
		return firstScreen ? UnlockStep.INIT : UnlockStep.SELECAO_CARTOES;
	}
	
	public UnlockStep getEffectivationState() {
		return UnlockStep.EFETIVACAO;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		AdobeMobileUtils.trackStateAdobe("Desbloqueio de cartão > ValidarECVV", null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);	    
		// The Facebook event fires only on first creation, while the Adobe state above is sent on
		// every resume.
		if (savedInstanceState == null) {
	    	FacebookUtils.logEvent("Desbloqueio de cartão > ValidarECVV", getActivity());
	    }
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that setupViews reads back, so the acknowledged dialog stays
		// hidden after recreation.
		outState.putBoolean("dialog_dismissed", dialogDismissed);
	}	
	
}
