/*
 * Runs the confirmation step: the user enters or keeps a phone number and a four-digit PIN. On
 * confirm, the fragment writes them into the shared session model and sends a contract or cancel
 * request. On success it records the request time and the failed cards, then moves to the final
 * step. The mode comes from callback.isContratar(); when cancelling, the phone and terms rows are
 * hidden. The fragment is its own ServicesCallBack: onPreExecute shows progress, and onPostExecute
 * either shows an error message or takes the success path.
 */
package com.norlevik.comunicacaodigital.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.activity.TermosDeUsoActivity;
import com.norlevik.component.EditTextAnimationHint;
import com.norlevik.comunicacaodigital.model.ComunicacaoDigitalSessionModel;
import com.norlevik.comunicacaodigital.model.ListAlertsView;
import com.norlevik.comunicacaodigital.ultils.ComunicacaoDigitalServices;
import com.norlevik.comunicacaodigital.ultils.ComunicacaoDigitalSteps;
import com.norlevik.model.CardModel;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.PhoneMask;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.sync.JSONManager;
import com.norlevik.utils.sync.ServicesCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmarContratacaoComunicacaoDigitalFragment extends ComunicacaoDigitalBaseFragment implements View.OnClickListener, ServicesCallBack {

	private ViewGroup viewGroup;

	Button btnContinuar;

	EditTextAnimationHint etTelefone;

	EditText etSenha;

	private LinearLayout linearPhone;

	private LinearLayout linearTermos;

	/**
	 * Unmasked DDD plus mobile number from the stored contact. It is used instead of the field
	 * text while the field still shows the masked number.
	 */
	private String strFoneCompleto;
	
	private TextView txtAviso;
	
	private TextView txtTermos;

	private TextWatcher textWatcherCampos = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only a change while the PIN field has focus updates the button. Exactly four
			// characters hides the keyboard and enables it, and any other length disables it, so
			// editing the phone afterwards leaves the button as it was.
			if (etSenha.isFocused()) {
				if (etSenha.length() == 4) {
					hideKeyBoardFor(etSenha);
					btnContinuar.setEnabled(true);
				} else {
					btnContinuar.setEnabled(false);
				}
			}

			// A phone field filled to 15 characters moves focus on to the PIN field.
			if (etTelefone.editText.isFocused() && etTelefone.editText.length() == 15) {
				etSenha.requestFocus();
			}
		}
	};

	@Override
	public ComunicacaoDigitalSteps back() {
		return ComunicacaoDigitalSteps.SELECAO_CARTOES;
	}

	@Override
	public ComunicacaoDigitalSteps next() {
		return ComunicacaoDigitalSteps.EFETIVACAO;
	}

	/**
	 * Checks equality rather than containment: true only when the string at key equals value,
	 * ignoring case. getString throws JSONException when the key is absent.
	 */
	private boolean contains(JSONObject jsonObject, String key, String value)
			throws JSONException {
		return jsonObject.getString(key).equalsIgnoreCase(value);
	}

	/**
	 * Must run after onClick has stored the PIN and, when contracting, the DDD and phone in the
	 * session model. Contracting sends the selected cards, DDD, phone and the correntista value
	 * from the login menu; cancelling sends only the cards. Either request also passes the card
	 * number and PIN and reports back to this fragment.
	 */
	private void executeServiceCommunication() {
		String json = "";

		ComunicacaoDigitalServices service = new ComunicacaoDigitalServices();

		ComunicacaoDigitalSessionModel sessionModel = callback.getSessionModel();

		if (callback.isContratar()) {

			String strCorrentista = SingletonLogin.getInstance().getMenu().correntista;

			json = service.getJsonContratacao(
					sessionModel.getSelectedCards(), sessionModel.getDDD(),
					sessionModel.getPhone(), strCorrentista);

			JSONManager.contratarComunicacaoDigital(this, getActivity(),
					sessionModel.getNumeroCartao(), sessionModel.getSenha(),
					json);

		} else {

			json = service.getJsonCancelar(sessionModel.getSelectedCards());

			JSONManager.cancelarComunicacaoDigital(this, getActivity(),
					sessionModel.getNumeroCartao(), sessionModel.getSenha(),
					json);

		}

	}

	/**
	 * Example: "(11) 91234-5678" loses its parentheses, spaces and hyphen and becomes
	 * "11912345678".
	 */
	private String extractRawPhone() {

		String toBeExtracted = etTelefone.getText().toString();

		String extractedPhone = toBeExtracted.replace("(", "");
		extractedPhone = extractedPhone.replace(")", "");
		extractedPhone = extractedPhone.trim();
		extractedPhone = extractedPhone.replace(" ", "");
		extractedPhone = extractedPhone.replace("-", "");

		// A masked number means the field still shows the stored phone
		if (extractedPhone.indexOf("x") != -1) {
			extractedPhone = strFoneCompleto;
		}

		return extractedPhone;

	}

	/**
	 * Returns the message to show, or an empty string when both checks pass. validacao_senha and
	 * retorno_operacao both hold JSON encoded as strings, hence getString followed by a new
	 * JSONObject. A PIN code other than "00" returns the PIN message; otherwise only the first
	 * card result is checked. A failure on a later card therefore returns empty and is handled by
	 * runSuccessResponse. JSON errors are logged and rethrown to onPostExecute.
	 */
	private String getErrors(String response) throws JSONException {

		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject validacaoSenha = new JSONObject(jsonObject.getString(CONST.SENHA.SENHA_KEY));

			String errors = "";

			if (!contains(validacaoSenha, CONST.CODIGO_KEY, CONST.SENHA.COD_SENHA_OK)) {
				
				errors = validacaoSenha.getString(CONST.MSG_KEY);
				
			} else {
				
				JSONObject retornoOperacao = new JSONObject(jsonObject.getString(CONST.ADESAO.ADESAO_KEY));
				
				JSONArray cartoes = retornoOperacao.getJSONArray(CONST.ADESAO.ADESAO_KEY_CARTOES);
				
				JSONObject cartao = cartoes.getJSONObject(0);
				
				if (!cartao.getString(CONST.CODIGO_KEY).equalsIgnoreCase(CONST.ADESAO.COD_ADESAO_OK)) {
					errors = cartao.getString(CONST.MSG_KEY);
				}

			}

			return errors;

		} catch (JSONException e) {
			Log.e(TAG, e.getMessage(), e);
			throw e;
		}

	}

	final void hideKeyBoardFor(EditText editText) {

		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

	}

	/**
	 * Runs from onCreateView, so onAttach has already set callback. Wires both fields to the
	 * shared watcher and applies the phone mask. When a record is loaded, it renders the record's
	 * first alert package and prefills the masked phone.
	 */
	private void initalViews() {

		btnContinuar = (Button) viewGroup.findViewById(R.id.button_continuar_id);
		etTelefone = (EditTextAnimationHint) viewGroup.findViewById(R.id.etPhone);
		etSenha = (EditText) viewGroup.findViewById(R.id.etSenha);
		linearPhone = (LinearLayout) viewGroup.findViewById(R.id.linearPhone);
		txtTermos = (TextView) viewGroup.findViewById(R.id.txtTermos);
		linearTermos = (LinearLayout) viewGroup.findViewById(R.id.linearTermos);

		etTelefone.editText.addTextChangedListener(textWatcherCampos);
		etSenha.addTextChangedListener(textWatcherCampos);

		btnContinuar.setText(R.string.confirmar);

		PhoneMask.insert(etTelefone.editText, true);

		if (ComunicacaoDigitalServices.sComunicacaoDigital != null) {
			new ListAlertsView().getListAlertsView(this.getActivity(), viewGroup,
					ComunicacaoDigitalServices.sComunicacaoDigital.getPacote_alertas().get(0));

			try {

				String foneDDD = ComunicacaoDigitalServices.sComunicacaoDigital
						.getContatos_titular_cartao().getDdd_celular();
				// Keeps the last two characters as the DDD, e.g. "011" becomes "11".
				foneDDD = foneDDD.substring(foneDDD.length() - 2,
						foneDDD.length());

				String foneCel = ComunicacaoDigitalServices.sComunicacaoDigital
						.getContatos_titular_cartao().getCelular();

				// Drops a leading zero from the mobile number. An empty value throws here, and the
				// catch leaves the field unfilled.
				if (foneCel.substring(0, 1).equals("0")) {
					foneCel = foneCel.substring(1);
				}

				String hiddenFone = "";

				// Nine digits get five x's and other lengths four, followed by the last four
				// digits, e.g. "912345678" shows as "xxxxx5678".
				if (foneCel.length() == 9) {
					hiddenFone += "xxxxx";
				} else {
					hiddenFone += "xxxx";
				}

				hiddenFone += foneCel.substring(
						foneCel.length() - 4, foneCel.length());

				// The Float constructors throw NumberFormatException for non-numeric text, which
				// skips both the stored full number and the prefill.
				Float newFloat = new Float(foneDDD);
				Float newCel = new Float(foneCel);
				// Example: "11" plus "912345678" gives "11912345678", the value extractRawPhone
				// returns while the field is masked.
				strFoneCompleto = foneDDD + foneCel;

				if (!newFloat.isNaN() && !newCel.isNaN()) {
					etTelefone.setText(foneDDD + hiddenFone);
				}

			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}

		}

		// Stays disabled until the watcher sees a four-character PIN.
		btnContinuar.setEnabled(false);
		btnContinuar.setOnClickListener(this);
		
		txtAviso = (TextView) viewGroup.findViewById(R.id.aviso_sms_textview);

		// Cancelling needs no phone or terms, so those rows are hidden and the notice text
		// changes. Only contracting makes the terms row clickable.
		if (!callback.isContratar()) {
			linearPhone.setVisibility(View.GONE);
			linearTermos.setVisibility(View.GONE);
			txtAviso.setText(R.string.aviso_cancelamento);
		}else{
			CharSequence msg = getActivity().getString(R.string.ao_confirmar_voc_declara_estar_de_acordo_com_o_termo_das_font_color_ffa500_u_condi_es_gerais_u_font_);
			txtTermos.setText(Html.fromHtml(msg.toString()), TextView.BufferType.SPANNABLE);

			linearTermos.setOnClickListener(this);
		}
		
		
		
			

	}

	@Override
	public void onClick(View v) {
		
		// The terms row opens the terms document in TermosDeUsoActivity; every other click comes
		// from the continue button.
		if(v.getId() == R.id.linearTermos){
			
			AdobeMobileUtils.trackStateAdobe("Aviso SMS > Termos e Condições", null);
			
			Intent intent = new Intent(getActivity(), TermosDeUsoActivity.class);
			intent.putExtra(TermosDeUsoActivity.KEY_URL, "https://www.bank.example/m/mediafiles/comuns/pdf/termos_condicoes_SMS.pdf");
			startActivity(intent);
			
		}else{
			String extractRawPhone = extractRawPhone();

			// Ten digits is the shortest DDD-plus-number accepted. The check applies only when
			// contracting, since the phone row is hidden when cancelling.
			if (extractRawPhone.length() < 10 && callback.isContratar()) {
				etTelefone.setError(getString(R.string.verifique_o_numero));
			} else {

				callback.hiddenErrorMessage();

				String senha = etSenha.getText().toString();

				ComunicacaoDigitalSessionModel sessionModel = callback
						.getSessionModel();

				if (callback.isContratar()) {
					// Example: "11912345678" stores DDD "0011" and phone "912345678".
					sessionModel.setDDD("00" + extractRawPhone.substring(0, 2));
					sessionModel.setPhone(extractRawPhone.substring(2));
				}
				sessionModel.setSenha(senha);

				executeServiceCommunication();

				etTelefone.reset();

			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		viewGroup = (ViewGroup) inflater.inflate(
				R.layout.fragment_confirmacao_contratacao_comunicacao_digital,
				container, false);

		initalViews();
		
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(callback.isContratar() ?
				R.string.title_contratacao_sms : R.string.title_cancelamento_sms);

		return viewGroup;

	}

	@Override
	public void onStart() {
		super.onStart();
				

	}

	/**
	 * Any exception, such as malformed JSON or a message that is blank after trimming, ends in the
	 * generic error dialog. The progress indicator is hidden in every case.
	 */
	@Override
	public void onPostExecute(String response) {

		try {
			
			String errors = getErrors(response);
			
			if (!errors.isEmpty()) {
				// The message is lowercased and trimmed, then its first character is uppercased,
				// e.g. "SENHA INVALIDA" becomes "Senha invalida".
				String subErro = errors.replace("[^a-zA-Z0-9]", "").toLowerCase().trim();
				String subErroTerminacao = subErro.substring(1);
				String subErroInicio = subErro.substring(0, 1).toUpperCase().concat(subErroTerminacao);
				callback.showErrorMessage(subErroInicio);
			} else {
				runSuccessResponse(response);
			}
			
		}catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			showErrorDialog();
		} finally {
			DialogUtis.hideProgress();
		}

	}

	/**
	 * Reached only when the PIN check and the first card result both returned "00".
	 */
	private void runSuccessResponse(String response)  {
		
		try {
			
			JSONObject jsonObject = new JSONObject(response);
			
			JSONObject statusServico = jsonObject.getJSONObject(CONST.STATUS_SERVICO);
			// Stores the request time that the final step parses for display.
			callback.getSessionModel().setDataRequisicao(statusServico.getString(CONST.DATA_REQUISICAO_KEY));

			// The per-card results come in the order the cards were sent; the ones not "00" are
			// listed by the receipt as failed.
			JSONArray cartoes = new JSONObject(jsonObject.getString(CONST.ADESAO.ADESAO_KEY)).getJSONArray(CONST.ADESAO.ADESAO_KEY_CARTOES);
			ArrayList<CardModel> cardsError = new ArrayList<CardModel>();
			for (int i = 0; i < cartoes.length(); i++) {
				if (!cartoes.getJSONObject(i).getString(CONST.CODIGO_KEY).equalsIgnoreCase(CONST.ADESAO.COD_ADESAO_OK)) {
					// Index i maps to the i-th selected card. A result list longer than the
					// selection throws IndexOutOfBoundsException, which is caught in onPostExecute
					// rather than here.
					cardsError.add(callback.getSessionModel().getSelectedCards().get(i));
				}
			}
			// An empty list means every card succeeded; the final step shows its dialog only for a
			// non-empty list.
			callback.getSessionModel().setCardsError(cardsError);
			
			callback.nextStep(next());
			
		}catch(JSONException e) {
			Log.e(TAG, e.getMessage(), e);
			showErrorDialog();
		}
		
	}
	
	/**
	 * Hides the progress indicator before showing the generic communication error with an OK
	 * button.
	 */
	private void showErrorDialog() {
		DialogUtis.hideProgress();
		DialogUtis.alertDialog(this.getActivity(), R.string.msg_erro_comunicacao, R.string.ok);
	}

	@Override
	public void onPreExecute() {
		DialogUtis.showProgress(this.getActivity());
	}

    @Override
    public void onResume() {
        super.onResume();

        // The tracked screen label depends on whether the flow contracts or cancels.
        if(callback.isContratar()) {
            AdobeMobileUtils.trackStateAdobe("Aviso SMS > Contratar > Confirmar", null);
        } else {
            AdobeMobileUtils.trackStateAdobe("Aviso SMS > Cancelar > Confirmar", null);
        }
    }

	/**
	 * Keys and success codes read from the service response. The PIN check and each card result
	 * both use "00" for success.
	 */
	class CONST {

		public static final String STATUS_SERVICO = "status_servico";
		public static final String DATA_REQUISICAO_KEY = "data_requisicao";
		
		private static final String CODIGO_KEY = "codigo";
		private static final String MSG_KEY = "mensagem";

		class ADESAO {
			
			private static final String COD_ADESAO_OK = "00";
			private static final String ADESAO_KEY = "retorno_operacao";
			private static final String ADESAO_KEY_CARTOES = "cartoes";
		}

		class SENHA {
			
			private static final String SENHA_KEY = "validacao_senha";
			private static final String COD_SENHA_OK = "00";
		}

	}
}
