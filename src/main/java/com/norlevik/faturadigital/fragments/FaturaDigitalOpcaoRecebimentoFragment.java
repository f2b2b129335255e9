/*
 * Lets the user choose e-mail, SMS or both for the digital statement, checks the contact data that
 * choice needs, and confirms it through ComprovanteAlteracaoEletronicaFaturaDigitalAsyncTask.
 * newInstance stores the card, the link card data and rdi; onCreate reads them back after onAttach
 * has bound the activity and the callback; onCreateView prefills the contacts on record. onClick
 * maps the checked radio button to a FormaRecebimentoFaturaDigitalEnum and validates only the
 * channels that choice uses. It then sends the request with the card data's "ID", "OP" and
 * "SENHA". On success it records the entered contacts in that same card data and loads
 * FaturaDigitalConfirmacaoFragment.
 */
package com.norlevik.faturadigital.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldadex.logging.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.faturadigital.FaturaDigitalActivity;
import com.norlevik.faturadigital.managers.ComprovanteAlteracaoEletronicaFaturaDigitalAsyncTask;
import com.norlevik.faturadigital.utils.FormaRecebimentoFaturaDigitalEnum;
import com.norlevik.model.CartaoFaturaDigital;
import com.norlevik.model.DadosCartao;
import com.norlevik.remote.async.BaseAsyncTaskCallback;
import com.norlevik.utils.ComunicacaoEntreFragments;
import com.norlevik.utils.RetornoAsyncTask;
import com.norlevik.utils.ValidarEmail;

/**
 * Digital statement by e-mail and/or SMS: the user gives the e-mail and the mobile number, picks
 * how to receive the statement and confirms it through ComprovanteAlteracaoEletronicaFaturaDigital.
 * The receipt screen then shows the EMAIL and CELULAR (DDD + number) put in the card data.
 */
public class FaturaDigitalOpcaoRecebimentoFragment extends Fragment implements View.OnClickListener {

	final static String TAG = FaturaDigitalOpcaoRecebimentoFragment.class.getSimpleName();
	private static final String ARG_CARTAO = "cartao";
	/**
	 * This key differs from the other screens' "dados_cartao" because this bundle carries only the
	 * link card data.
	 */
	private static final String ARG_DADOS_LINK = "dados_cartao_link";
	private static final String ARG_RDI = "rdi";

	CartaoFaturaDigital cartao;
	/**
	 * The card data the task reply updated: ID and OP of the confirmation request, and the e-mail
	 * and mobile on record (DDD from the card list, DDDCELULAR from the service reply).
	 */
	DadosCartao dadosCartaoLink;
	String rdi;
	FaturaDigitalActivity activity;
	ComunicacaoEntreFragments mCallback;

	private RadioGroup rgOpcao;
	private EditText etEmail;
	private EditText etDdd;
	private EditText etCelular;

	/**
	 * dadosCartao is the card set or the card's own data, depending on the caller; only
	 * dadosCartaoLink is read. The purpose (finalidade) reaches the receipt through
	 * FaturaDigitalListaCartoesFragment.selected.
	 */
	public static FaturaDigitalOpcaoRecebimentoFragment newInstance(CartaoFaturaDigital cartao, DadosCartao dadosCartao,
			DadosCartao dadosCartaoLink, String rdi, int finalidade) {
		FaturaDigitalOpcaoRecebimentoFragment fragment = new FaturaDigitalOpcaoRecebimentoFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_CARTAO, cartao);
		args.putSerializable(ARG_DADOS_LINK, dadosCartaoLink);
		args.putString(ARG_RDI, rdi);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = (FaturaDigitalActivity) activity;
		super.onAttach(activity);
		try {
			mCallback = (ComunicacaoEntreFragments) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ComunicacaoEntreFragments");
		}
		this.activity.hiddenErrorMessage();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			cartao = (CartaoFaturaDigital) getArguments().getSerializable(ARG_CARTAO);
			dadosCartaoLink = (DadosCartao) getArguments().getSerializable(ARG_DADOS_LINK);
			rdi = getArguments().getString(ARG_RDI);
		}
		((TextView) activity.findViewById(R.id.fatura_digital_title)).setText(getString(R.string.titulo_fatura_digital));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fatura_digital_opcao_recebimento, container, false);
		((TextView) view.findViewById(R.id.fatura_digital_opcao_recebimento_tv_cartao)).setText(cartao.getNome() + " "
				+ getString(R.string.fatura_digital_final_cartao, cartao.getNumeroFinalCartao()));
		rgOpcao = (RadioGroup) view.findViewById(R.id.fatura_digital_opcao_recebimento_rg);
		etEmail = (EditText) view.findViewById(R.id.fatura_digital_opcao_recebimento_et_email);
		etDdd = (EditText) view.findViewById(R.id.fatura_digital_opcao_recebimento_et_ddd);
		etCelular = (EditText) view.findViewById(R.id.fatura_digital_opcao_recebimento_et_celular);

		// The contact on record is offered for change.
		String ddd = (String) dadosCartaoLink.getPropriedadesAdicionais().get("DDD");
		etEmail.setText((String) dadosCartaoLink.getPropriedadesAdicionais().get("EMAIL"));
		// DDD takes precedence; DDDCELULAR fills the field only when DDD is absent.
		etDdd.setText(ddd != null ? ddd : (String) dadosCartaoLink.getPropriedadesAdicionais().get("DDDCELULAR"));
		etCelular.setText((String) dadosCartaoLink.getPropriedadesAdicionais().get("TELCELULAR"));

		((Button) view.findViewById(R.id.fatura_digital_opcao_recebimento_btn_continuar)).setOnClickListener(this);
		return view;
	}

	/**
	 * Only the SMS and both-channel buttons are mapped explicitly. Every other state falls back to
	 * e-mail only, including no button checked, where getCheckedRadioButtonId returns -1.
	 */
	private FormaRecebimentoFaturaDigitalEnum getFormaEscolhida() {
		int checked = rgOpcao.getCheckedRadioButtonId();
		if (checked == R.id.fatura_digital_opcao_recebimento_rd_sms) {
			return FormaRecebimentoFaturaDigitalEnum.SMS;
		} else if (checked == R.id.fatura_digital_opcao_recebimento_rd_email_sms) {
			return FormaRecebimentoFaturaDigitalEnum.EMAIL_E_SMS;
		}
		return FormaRecebimentoFaturaDigitalEnum.EMAIl;
	}

	@Override
	public void onClick(View v) {
		final FormaRecebimentoFaturaDigitalEnum forma = getFormaEscolhida();
		// Each flag is true for two of the three choices: EMAIL_E_SMS sets both, SMS sets only
		// usaSms, and EMAIl sets only usaEmail.
		boolean usaEmail = forma != FormaRecebimentoFaturaDigitalEnum.SMS;
		boolean usaSms = forma != FormaRecebimentoFaturaDigitalEnum.EMAIl;
		// Trimmed and final, so the anonymous callback below stores exactly the values that were
		// sent.
		final String email = etEmail.getText().toString().trim();
		final String ddd = etDdd.getText().toString().trim();
		final String celular = etCelular.getText().toString().trim();

		// A channel that is not chosen is not checked, so an SMS-only choice passes even with a
		// blank or malformed e-mail.
		if (usaEmail && !ValidarEmail.validarEmail(email)) {
			activity.showErrorMessage(R.string.fatura_digital_email_invalido);
			return;
		}
		// DDD must be exactly two characters and the number at least eight. For example, "11" with
		// "98765432" passes, while "1" or "9876543" does not. Only lengths are checked, not
		// digits.
		if (usaSms && (ddd.length() != 2 || celular.length() < 8)) {
			activity.showErrorMessage(R.string.fatura_digital_celular_invalido);
			return;
		}
		activity.hiddenErrorMessage();

		ComprovanteAlteracaoEletronicaFaturaDigitalAsyncTask task = new ComprovanteAlteracaoEletronicaFaturaDigitalAsyncTask(getActivity());
		// The channel flags go as "S" or "N" and the choice as its numeric code in text. The
		// contact fields are sent even for a channel that was not chosen.
		task.setParams((String) dadosCartaoLink.getPropriedadesAdicionais().get("ID"),
				(String) dadosCartaoLink.getPropriedadesAdicionais().get("OP"), rdi,
				String.valueOf(forma.getCodigo()), usaSms ? "S" : "N", ddd, celular, usaEmail ? "S" : "N", email,
				(String) dadosCartaoLink.getPropriedadesAdicionais().get("SENHA"));
		task.executeTask(true, new BaseAsyncTaskCallback<RetornoAsyncTask<DadosCartao>>() {
			@Override
			public void onBaseAsyncTaskSuccess(RetornoAsyncTask<DadosCartao> retorno) {
				if (retorno != null && retorno.isSucesso() && mCallback != null) {
					// The entered values overwrite the card data's EMAIL and set CELULAR to DDD
					// and number joined, e.g. "11" + "987654321" gives "11987654321". The receipt
					// screen shows these.
					dadosCartaoLink.getPropriedadesAdicionais().put("EMAIL", email);
					dadosCartaoLink.getPropriedadesAdicionais().put("CELULAR", ddd + celular);
					mCallback.carregarFragment(3, FaturaDigitalConfirmacaoFragment.newInstance(forma.getCodigo(),
							FaturaDigitalOpcaoRecebimentoFragment.this, dadosCartaoLink));
				} else if (mCallback != null) {
					// An unsuccessful reply keeps the form as typed and shows the server's
					// message, or an empty error when there is none.
					activity.setMensagemErro(retorno != null && retorno.getMensagem() != null ? retorno.getMensagem() : "");
				}
			}

			@Override
			public void onBaseAsyncTaskFailed(Exception exception) {
				// Failures are logged and leave an empty error on screen; the form keeps what was
				// typed.
				AppLogger.error(TAG, exception.getMessage());
				activity.setMensagemErro("");
			}
		});
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// A reply that arrives after the fragment left the activity loads no screen.
		mCallback = null;
	}
}
