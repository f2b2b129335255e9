/*
 * Asks for the four-character card password and sends it through
 * ComprovanteAlteracaoCadastralFaturaDigitalAsyncTask, together with the address and other values
 * the card data carries. Arguments, lifecycle and callback follow the address screen: newInstance
 * fills the bundle, onAttach binds the activity and the ComunicacaoEntreFragments callback, and
 * onCreate reads the bundle. onClick checks the length, builds the request from the card data's
 * "LINK", "Endereco", "MENSAGEM" and "FLAGFATURAELETRONICA" entries and runs the task. A
 * successful reply loads FaturaDigitalConfirmacaoFragment; any other reply clears the password and
 * shows the server's message.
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
import android.widget.TextView;

import com.daldadex.logging.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.faturadigital.FaturaDigitalActivity;
import com.norlevik.faturadigital.managers.ComprovanteAlteracaoCadastralFaturaDigitalAsyncTask;
import com.norlevik.faturadigital.utils.FormaRecebimentoFaturaDigitalEnum;
import com.norlevik.model.CartaoFaturaDigital;
import com.norlevik.model.DadosCartao;
import com.norlevik.model.Endereco;
import com.norlevik.model.Link;
import com.norlevik.remote.async.BaseAsyncTaskCallback;
import com.norlevik.utils.ComunicacaoEntreFragments;
import com.norlevik.utils.RetornoAsyncTask;

/**
 * Last step back to the paper statement: the card password confirms the address of the previous
 * screen through ComprovanteAlteracaoCadastralFaturaDigital, and the receipt follows.
 */
public class FaturaDigitalAlteracaoCadastralValidarSenha extends Fragment implements View.OnClickListener {

	/**
	 * Log tag used when the task fails.
	 */
	final static String TAG = FaturaDigitalAlteracaoCadastralValidarSenha.class.getSimpleName();
	/**
	 * The password must be exactly this many characters, so "123" and "12345" are both rejected
	 * before any request is sent.
	 */
	private static final int SENHA_LENGTH = 4;
	private static final String ARG_CARTAO = "cartao";
	private static final String ARG_DADOS = "dados_cartao";
	private static final String ARG_RDI = "rdi";

	CartaoFaturaDigital cartao;
	DadosCartao dadosCartao;
	String rdi;
	FaturaDigitalActivity activity;
	ComunicacaoEntreFragments mCallback;

	private EditText etSenha;

	public static FaturaDigitalAlteracaoCadastralValidarSenha newInstance(CartaoFaturaDigital cartao, DadosCartao dadosCartao, String rdi) {
		FaturaDigitalAlteracaoCadastralValidarSenha fragment = new FaturaDigitalAlteracaoCadastralValidarSenha();
		Bundle args = new Bundle();
		args.putSerializable(ARG_CARTAO, cartao);
		args.putSerializable(ARG_DADOS, dadosCartao);
		args.putString(ARG_RDI, rdi);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		// As on the address screen, the host must be a FaturaDigitalActivity, and this cast is
		// outside the try.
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
			dadosCartao = (DadosCartao) getArguments().getSerializable(ARG_DADOS);
			rdi = getArguments().getString(ARG_RDI);
		}
		((TextView) activity.findViewById(R.id.fatura_digital_title)).setText(getString(R.string.titulo_fatura_digital));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fatura_digital_alteracao_cadastral_senha, container, false);
		((TextView) view.findViewById(R.id.fatura_digital_validar_senha_tv_cartao)).setText(cartao.getNome() + " "
				+ getString(R.string.fatura_digital_final_cartao, cartao.getNumeroFinalCartao()));
		etSenha = (EditText) view.findViewById(R.id.fatura_digital_validar_senha_et_senha);
		((Button) view.findViewById(R.id.fatura_digital_validar_senha_btn_confirmar)).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Not trimmed, so spaces count toward the four characters.
		String senha = etSenha.getText().toString();
		if (senha.length() != SENHA_LENGTH) {
			activity.showErrorMessage(R.string.fatura_digital_senha_incompleta);
			return;
		}
		activity.hiddenErrorMessage();

		// Both entries are dereferenced without a null check, so the card data must hold a "LINK"
		// and an "Endereco" by the time the user confirms.
		Link link = (Link) dadosCartao.getPropriedadesAdicionais().get("LINK");
		Endereco endereco = (Endereco) dadosCartao.getPropriedadesAdicionais().get("Endereco");
		ComprovanteAlteracaoCadastralFaturaDigitalAsyncTask task = new ComprovanteAlteracaoCadastralFaturaDigitalAsyncTask(getActivity());
		task.setParams(link.getId(), link.getOp(), (String) dadosCartao.getPropriedadesAdicionais().get("MENSAGEM"), rdi,
				endereco.getLogradouro(), endereco.getNumero(), endereco.getComplemento(), endereco.getBairro(),
				endereco.getCep(), endereco.getCidade(), endereco.getEstado(),
				(String) dadosCartao.getPropriedadesAdicionais().get("FLAGFATURAELETRONICA"), senha);
		task.executeTask(true, new BaseAsyncTaskCallback<RetornoAsyncTask<DadosCartao>>() {
			@Override
			public void onBaseAsyncTaskSuccess(RetornoAsyncTask<DadosCartao> retorno) {
				// mCallback is checked because the reply can arrive after onDetach. The receipt
				// gets the ENDERECO code, this fragment and the card data.
				if (retorno != null && retorno.isSucesso() && mCallback != null) {
					mCallback.carregarFragment(4, FaturaDigitalConfirmacaoFragment.newInstance(
							FormaRecebimentoFaturaDigitalEnum.ENDERECO.getCodigo(),
							FaturaDigitalAlteracaoCadastralValidarSenha.this, dadosCartao));
				} else if (mCallback != null) {
					// Clearing the field makes the user type the password again before the next
					// try. A reply with no message shows an empty error.
					etSenha.setText("");
					activity.setMensagemErro(retorno != null && retorno.getMensagem() != null ? retorno.getMensagem() : "");
				}
			}

			@Override
			public void onBaseAsyncTaskFailed(Exception exception) {
				// Transport or parsing failures end here. The exception's message is logged, the
				// user sees an empty error, and the typed password stays in place.
				AppLogger.error(TAG, exception.getMessage());
				activity.setMensagemErro("");
			}
		});
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallback = null;
	}
}
