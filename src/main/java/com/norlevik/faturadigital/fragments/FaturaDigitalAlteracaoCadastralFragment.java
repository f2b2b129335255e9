/*
 * Collects a corrected postal address for the paper statement, checks it and passes it on to the
 * password screen. newInstance packs the card, the card data and rdi into the arguments, onAttach
 * binds the hosting FaturaDigitalActivity and its ComunicacaoEntreFragments callback, onCreate
 * reads the arguments back, and onCreateView fills the form from the card data's "Endereco" entry.
 * On the continue button, onClick validates the fields, stores the screen's data and the new
 * address in the activity, and loads FaturaDigitalAlteracaoCadastralValidarSenha with the same
 * three values. onCreate already uses the activity reference, which depends on onAttach running
 * before it.
 */
package com.norlevik.faturadigital.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.faturadigital.FaturaDigitalActivity;
import com.norlevik.model.CartaoFaturaDigital;
import com.norlevik.model.DadosCartao;
import com.norlevik.model.Endereco;
import com.norlevik.utils.ComunicacaoEntreFragments;

/**
 * Back to the paper statement: shows the postal address ("Endereco") the statement will go to,
 * lets the user correct it, and hands on to the password screen. The card data holds the reply of
 * AlteracaoCadastralFaturaDigital (LINK, RDI, MENSAGEM, FLAGFATURAELETRONICA, SENHA).
 */
public class FaturaDigitalAlteracaoCadastralFragment extends Fragment implements View.OnClickListener {

	/**
	 * Argument keys written by newInstance and read back in onCreate; the password screen uses the
	 * same key strings in its own bundle.
	 */
	private static final String ARG_CARTAO = "cartao";
	private static final String ARG_DADOS = "dados_cartao";
	private static final String ARG_RDI = "rdi";

	CartaoFaturaDigital cartao;
	DadosCartao dadosCartao;
	String rdi;
	FaturaDigitalActivity activity;
	ComunicacaoEntreFragments mCallback;

	private EditText etLogradouro, etNumero, etComplemento, etBairro, etCep, etCidade, etUf;

	/**
	 * The values go in the arguments bundle rather than a constructor so the framework can rebuild
	 * the fragment with the same card, card data and rdi; both objects must be Serializable to fit
	 * the bundle.
	 */
	public static FaturaDigitalAlteracaoCadastralFragment newInstance(CartaoFaturaDigital cartao, DadosCartao dadosCartao, String rdi) {
		FaturaDigitalAlteracaoCadastralFragment fragment = new FaturaDigitalAlteracaoCadastralFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_CARTAO, cartao);
		args.putSerializable(ARG_DADOS, dadosCartao);
		args.putString(ARG_RDI, rdi);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		// This cast sits outside the try, so a host that is not a FaturaDigitalActivity fails here
		// with a plain cast error. Only the ComunicacaoEntreFragments check below gets the
		// explanatory message.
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
		// Without arguments the three fields stay null and onCreateView fails on cartao, so the
		// fragment has to be created through newInstance.
		if (getArguments() != null) {
			cartao = (CartaoFaturaDigital) getArguments().getSerializable(ARG_CARTAO);
			dadosCartao = (DadosCartao) getArguments().getSerializable(ARG_DADOS);
			rdi = getArguments().getString(ARG_RDI);
		}
		((TextView) activity.findViewById(R.id.fatura_digital_title)).setText(getString(R.string.titulo_fatura_digital));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fatura_digital_alteracao_cadastral, container, false);
		((TextView) view.findViewById(R.id.fatura_digital_alteracao_cadastral_tv_cartao)).setText(cartao.getNome() + " "
				+ getString(R.string.fatura_digital_final_cartao, cartao.getNumeroFinalCartao()));
		((TextView) view.findViewById(R.id.fatura_digital_alteracao_cadastral_tv_mensagem))
				.setText((String) dadosCartao.getPropriedadesAdicionais().get("MENSAGEM"));
		etLogradouro = (EditText) view.findViewById(R.id.fatura_digital_alteracao_cadastral_et_logradouro);
		etNumero = (EditText) view.findViewById(R.id.fatura_digital_alteracao_cadastral_et_numero);
		etComplemento = (EditText) view.findViewById(R.id.fatura_digital_alteracao_cadastral_et_complemento);
		etBairro = (EditText) view.findViewById(R.id.fatura_digital_alteracao_cadastral_et_bairro);
		etCep = (EditText) view.findViewById(R.id.fatura_digital_alteracao_cadastral_et_cep);
		etCidade = (EditText) view.findViewById(R.id.fatura_digital_alteracao_cadastral_et_cidade);
		etUf = (EditText) view.findViewById(R.id.fatura_digital_alteracao_cadastral_et_uf);

		// The address is optional in the card data. When it is absent the form starts empty and
		// the user must type every required field.
		Endereco endereco = (Endereco) dadosCartao.getPropriedadesAdicionais().get("Endereco");
		if (endereco != null) {
			etLogradouro.setText(endereco.getLogradouro());
			etNumero.setText(endereco.getNumero());
			etComplemento.setText(endereco.getComplemento());
			etBairro.setText(endereco.getBairro());
			etCep.setText(endereco.getCep());
			etCidade.setText(endereco.getCidade());
			etUf.setText(endereco.getEstado());
		}

		((Button) view.findViewById(R.id.fatura_digital_alteracao_cadastral_btn_continuar)).setOnClickListener(this);
		return view;
	}

	/**
	 * Returns the trimmed text, so a field holding only spaces counts as empty in onClick.
	 */
	private static String texto(EditText editText) {
		return editText.getText().toString().trim();
	}

	/**
	 * Example: CEP "01310-100" loses the dash, becomes "01310100" with eight digits, and passes.
	 * UF must be exactly two characters and is stored in uppercase, so "sp" becomes "SP". Any
	 * failing field shows the one shared error, and nothing is saved.
	 */
	@Override
	public void onClick(View v) {
		// Everything but the complement is needed for the statement to reach the address.
		if (TextUtils.isEmpty(texto(etLogradouro)) || TextUtils.isEmpty(texto(etNumero)) || TextUtils.isEmpty(texto(etBairro))
				|| texto(etCep).replaceAll("[^0-9]", "").length() != 8 || TextUtils.isEmpty(texto(etCidade))
				|| texto(etUf).length() != 2) {
			activity.showErrorMessage(R.string.fatura_digital_endereco_incompleto);
			return;
		}
		// mCallback is null after onDetach, so a click that arrives after detaching does nothing.
		if (mCallback != null) {
			// The activity keeps this screen's data, so back from the password screen rebuilds it
			// with the address as corrected here.
			activity.setObjetos(cartao, dadosCartao, rdi);
			// The CEP is saved as digits only. The arguments follow Endereco's constructor order,
			// not the form's, so complemento goes fifth.
			activity.atualizaEnderecoCartao(new Endereco(texto(etLogradouro), texto(etNumero), texto(etBairro), texto(etCidade),
					texto(etComplemento), texto(etCep).replaceAll("[^0-9]", ""), texto(etUf).toUpperCase()));
			// The same card data and rdi go on. The password screen reads the address from the
			// card data's "Endereco" entry.
			mCallback.carregarFragment(3, FaturaDigitalAlteracaoCadastralValidarSenha.newInstance(cartao, dadosCartao, rdi));
		}
	}

	/**
	 * Dropping the callback stops onClick from loading the next screen once the activity is gone.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		mCallback = null;
	}
}
