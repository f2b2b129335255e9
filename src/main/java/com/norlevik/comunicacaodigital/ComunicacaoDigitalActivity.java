/*
 * JSONManager reports back through onPreExecute and onPostExecute on this activity. The reply is
 * parsed, checked and stored, then shown as one line per card, and the two buttons are shown or
 * hidden to match.
 */
package com.norlevik.comunicacaodigital;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norlevik.activity.R;
import com.norlevik.comunicacaodigital.model.ComunicacaoModel;
import com.norlevik.comunicacaodigital.ultils.ComunicacaoDigitalServices;
import com.norlevik.model.CardModel;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.SingletonMenu;
import com.norlevik.utils.sync.JSONManager;
import com.norlevik.utils.sync.ServicesCallBack;

/**
 * Aviso SMS home: loads the client's alert state (ObterComunicacaoDigitalNorlevik) into
 * ComunicacaoDigitalServices.sComunicacaoDigital, shows each card's state and opens
 * ContratarCancelarComunicacaoDigitalActivity with "action_alert" to contract alerts for the cards
 * without them, or to cancel them on the cards that have them.
 */
public class ComunicacaoDigitalActivity extends BaseMenuDrawerActivity implements ServicesCallBack, View.OnClickListener {

	private TextView txtCartoes;
	private Button btnContratar;
	private Button btnCancelar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The drawer layout is set first; the screen's own layout is then inflated and added to
		// its content_frame.
		setContentView(R.layout.menulateral_activity);

		View view = LayoutInflater.from(this).inflate(R.layout.activity_comunicacao_digital, null, false);
		((ViewGroup) findViewById(R.id.content_frame)).addView(view);
		getSupportActionBar().setTitle(getString(R.string.titulo_aviso_sms));
		menuLateral = SingletonMenu.getInstance();

		txtCartoes = (TextView) view.findViewById(R.id.txt_cartoes_comunic_digital_id);
		btnContratar = (Button) view.findViewById(R.id.btn_contratar_comunic_digital_id);
		btnCancelar = (Button) view.findViewById(R.id.btn_cancelar_comunic_digital_id);
		btnContratar.setOnClickListener(this);
		btnCancelar.setOnClickListener(this);

		// Started last, after the views that onPostExecute fills are bound.
		JSONManager.getComunicacaoDigital(this, this);
	}

	@Override
	public void onPreExecute() {
		showProgress();
	}

	@Override
	public void onPostExecute(String result) {
		hideProgress();
		ComunicacaoModel comunicacao;
		try {
			// Malformed JSON is turned into null, so it takes the same error path as an empty
			// reply.
			comunicacao = new Gson().fromJson(result, ComunicacaoModel.class);
		} catch (JsonSyntaxException e) {
			comunicacao = null;
		}
		// When the reply or its card list is missing, nothing is stored or shown and the generic
		// error screen opens instead.
		if (comunicacao == null || comunicacao.getCartoes_alertas() == null) {
			launchGenericErrorActivity();
			return;
		}
		// Stored only after the checks above pass, so the shared field never holds a reply without
		// a card list.
		ComunicacaoDigitalServices.sComunicacaoDigital = comunicacao;

		StringBuilder cartoes = new StringBuilder();
		for (CardModel card : comunicacao.getCartoes_alertas()) {
			String numero = card.getNumeroCartao();
			// Only S, in either case, counts as contracted; N, any other value or null selects the
			// not-contracted text.
			int textId = "S".equalsIgnoreCase(card.getIndicadorAlertas())
					? R.string.comunic_digital_cartao_contratado : R.string.comunic_digital_cartao_nao_contratado;
			// Shows the last four characters of the number, so 5502090012345678 gives 5678; a
			// number shorter than four characters throws here.
			cartoes.append(getString(textId, card.getNomeCartao(), numero.substring(numero.length() - 4))).append('\n');
		}
		// trim drops the final newline; an empty card list leaves the text empty.
		txtCartoes.setText(cartoes.toString().trim());

		ComunicacaoDigitalServices services = new ComunicacaoDigitalServices();
		// Each button is shown only when some card matches its filter: N for contracting and S for
		// cancelling.
		btnContratar.setVisibility(services.getCartoesFiltrado("N").isEmpty() ? View.GONE : View.VISIBLE);
		btnCancelar.setVisibility(services.getCartoesFiltrado("S").isEmpty() ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, ContratarCancelarComunicacaoDigitalActivity.class);
		// Only the two buttons use this listener, so any id other than the contract button means
		// cancel.
		intent.putExtra("action_alert", v.getId() == R.id.btn_contratar_comunic_digital_id ? "contratar" : "cancelar");
		startActivity(intent);
		// Leaving the card selection reopens this screen through menu item 7, which loads the
		// state again.
		finish();
	}
}
