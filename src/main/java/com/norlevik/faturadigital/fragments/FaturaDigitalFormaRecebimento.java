/*
 * Lets the user choose whether the card statement arrives by SMS/email or by mail, then starts a
 * background request for that choice and hands the result to the host activity. onCreate reads the
 * card, card data and rdi from the arguments, and onCreateView preselects a radio from the card
 * data and records a target fragment in fragmentDestino, which radio changes replace. onClick
 * looks through the card's links for the service id that matches the target's type and runs the
 * matching task. The task's callback builds the next fragment from the returned data and asks the
 * host to load it. The host must be a FaturaDigitalActivity that implements
 * ComunicacaoEntreFragments, because onAttach stores it and onCreate already uses it.
 */
package com.norlevik.faturadigital.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.daldadex.logging.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.faturadigital.FaturaDigitalActivity;
import com.norlevik.faturadigital.managers.AlteracaoCadastralFaturaDigitalAsyncTask;
import com.norlevik.faturadigital.managers.AlteracaoEletronicaFaturaDigitalAsyncTask;
import com.norlevik.model.CartaoFaturaDigital;
import com.norlevik.model.DadosCartao;
import com.norlevik.model.Endereco;
import com.norlevik.model.Link;
import com.norlevik.remote.async.BaseAsyncTaskCallback;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.ComunicacaoEntreFragments;
import com.norlevik.utils.FacebookUtils;
import com.norlevik.utils.GoogleAnalyticsUtils;
import com.norlevik.utils.RetornoAsyncTask;
import com.norlevik.views.ViewButtonContinuar;

import java.util.HashMap;

public class FaturaDigitalFormaRecebimento extends Fragment implements OnClickListener,OnCheckedChangeListener {
	final static String TAG = FaturaDigitalFormaRecebimento.class.getSimpleName();
	private RadioButton rdSMSEmail, rdCorreio;
	/**
	 * Only the type of this fragment is used by onClick, to pick the service link; the callbacks
	 * build fresh fragments from the task result instead of showing this instance.
	 */
	private Fragment fragmentDestino;
	/**
	 * Every call of isCheked sets this to true, and onClick requires it together with the type of
	 * fragmentDestino.
	 */
	private boolean isDestino;
	/**
	 * dadosCartaoLinks is not read from the arguments; only a successful email/SMS task sets it,
	 * so targets built before that receive null for it.
	 */
	DadosCartao dadosCartao, dadosCartaoLinks;
	CartaoFaturaDigital cartao;
	FaturaDigitalActivity activity;
	String rdi;
	ComunicacaoEntreFragments mCallback;
	private static final String ARG_CARTAO   = "cartao";
	private static final String ARG_DADOS    = "dados_cartao";
	private static final String ARG_RDI      = "rdi";	
	
	private void isCheckedDefault(RadioGroup rg){ // Verifica se tem alguma alternativa selecionada por padrão, senão seta a alternativa CORREIO
		// Runs before the ISEMAIL preselection; if the layout checks no radio the id is -1, which
		// falls into the mail branch of isCheked.
		isCheked(rg.getCheckedRadioButtonId());
	}
	
	private void isCheked(int checkedId){ // Verifica se o usuário clicou no radio SMS ou EMAIL, senão será considerado como CORREIO
		isDestino = false;
		// Any id other than the SMS/email radio, including -1, is treated as mail.
		if(checkedId == R.id.fragment_fatura_digital_forma_recebimento_rd_sms_email){
			isDestino = true;
			EasyTracker.getInstance(getActivity().getApplicationContext()).send(MapBuilder.createEvent("ui_action","check_press","FaturaDigital_Escolha_Email_SMS",null).build());
			fragmentDestino = FaturaDigitalOpcaoRecebimentoFragment.newInstance(cartao, dadosCartao,dadosCartaoLinks ,rdi, 0);
		}else{
			isDestino = true;
			EasyTracker.getInstance(getActivity().getApplicationContext()).send(MapBuilder.createEvent("ui_action","check_press","FaturaDigital_Escolha_Correio",null).build());
			fragmentDestino = FaturaDigitalAlteracaoCadastralFragment.newInstance(cartao, dadosCartao, rdi);
		}
	}

	public static FaturaDigitalFormaRecebimento newInstance(CartaoFaturaDigital cartao, DadosCartao dadosCartao, String rdi){
		// Each call returns a new instance held by no static field. The data travels in the
		// arguments Bundle so it is restored when the fragment is recreated.
		FaturaDigitalFormaRecebimento fragment = new FaturaDigitalFormaRecebimento();
		Bundle args = new Bundle();
		args.putSerializable(ARG_CARTAO, cartao);
		args.putSerializable(ARG_DADOS, dadosCartao);
		args.putString(ARG_RDI, rdi);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(android.app.Activity activity) {
		// The cast comes first, so a host that is not a FaturaDigitalActivity fails here before
		// the interface check below.
		this.activity = (FaturaDigitalActivity) activity;
		super.onAttach(activity);
		try {
			mCallback = (ComunicacaoEntreFragments) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+" must implement ComunicacaoEntreFragments");
		}
		this.activity.hiddenErrorMessage();
	}
	
	/**
	 * radio
	*/
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		isCheked(checkedId);
	}
	
	/**
	 * button
	*/
	@Override
	public void onClick(View v) {
		// The event reports the radio checked at the moment of the click, not the stored target.
		if(rdCorreio.isChecked()){
			EasyTracker.getInstance(getActivity().getApplicationContext()).send(MapBuilder.createEvent("ui_action", "radio_button", "FaturaDigital_Recebimento1_Correio", null).build());
		}else{
			EasyTracker.getInstance(getActivity().getApplicationContext()).send(MapBuilder.createEvent("ui_action", "radio_button", "FaturaDigital_Recebimento1_SMSEmail", null).build());
		}
		
		
		// Without a target or card data the click does nothing; the loop stops at the first link
		// whose service id matches the target type, and if none matches no task starts.
		if(fragmentDestino != null && dadosCartao != null){
			for(Link link : dadosCartao.getLinks()){
				// The target's class decides the request: an address-change target needs the
				// ALTERACAO_CADASTRAL link, an email/SMS target needs FATURA_ELETRONICA.
				if(fragmentDestino instanceof FaturaDigitalAlteracaoCadastralFragment && isDestino){
					if(link.getIdServ().equals("ALTERACAO_CADASTRAL")){
						EasyTracker.getInstance(getActivity().getApplicationContext()).send(MapBuilder.createEvent("ui_action", "button_press", "FaturaDigital_ALTERACAO_CADASTRAL", null).build());
						AlteracaoCadastralFaturaDigitalAsyncTask task = new AlteracaoCadastralFaturaDigitalAsyncTask(getActivity());
						task.setParams(link.getId(), link.getOp());
						task.executeTask(true, taskRetornoAlteracaoEndereco);
						break;
					}
				}else if(fragmentDestino instanceof FaturaDigitalOpcaoRecebimentoFragment && isDestino){
					if(link.getIdServ().equals("FATURA_ELETRONICA")){
						EasyTracker.getInstance(getActivity().getApplicationContext()).send(MapBuilder.createEvent("ui_action", "button_press", "FaturaDigital_FATURA_ELETRONICA", null).build());
						AlteracaoEletronicaFaturaDigitalAsyncTask task = new AlteracaoEletronicaFaturaDigitalAsyncTask(getActivity());
						task.setParams(link.getId(), link.getOp());
						task.executeTask(true, taskRetornoEmailSMS);
						break;
					}
				}
			}
		}
	}
	
	// Retorno do Asynctask AlteracaoCadastralFaturaDigitalAsyncTask
	private BaseAsyncTaskCallback<RetornoAsyncTask<DadosCartao>> taskRetornoAlteracaoEndereco = new BaseAsyncTaskCallback<RetornoAsyncTask<DadosCartao>>() {
		
		@Override
		public void onBaseAsyncTaskSuccess(RetornoAsyncTask<DadosCartao> retorno) {
			// A success while detached (mCallback null) is dropped silently; a failed result shows
			// its message only when it has one.
			if (retorno != null && retorno.isSucesso() && mCallback != null ) {
				Endereco end = (Endereco) retorno.getRetorno().getPropriedadesAdicionais().get("Endereco");
				Endereco enderecoCartao = (Endereco) dadosCartao.getPropriedadesAdicionais().get("Endereco");
				// The address in the returned data is overwritten with the card's own address
				// before the next fragment is built from it.
				retorno.getRetorno().getPropriedadesAdicionais().put("Endereco", enderecoCartao);
				
				FaturaDigitalAlteracaoCadastralFragment fragment = FaturaDigitalAlteracaoCadastralFragment.newInstance(cartao, retorno.getRetorno(),rdi);
				mCallback.carregarFragment(2, fragment);
				// The host keeps the original card data from the arguments, not the data returned
				// by the task.
				activity.setObjetos(cartao, dadosCartao, rdi);
			}else if(retorno != null && retorno.getMensagem() != null)
				activity.setMensagemErro(retorno.getMensagem());
		}
		
		@Override
		public void onBaseAsyncTaskFailed(Exception exception) {
			// Logs the exception's message and shows an error with an empty message.
			AppLogger.error(TAG, exception.getMessage());
			activity.setMensagemErro("");
		}

	};

	// Retorno do Asynctask AlteracaoEletronicaFaturaDigitalAsyncTask
	private BaseAsyncTaskCallback<RetornoAsyncTask<DadosCartao>> taskRetornoEmailSMS = new BaseAsyncTaskCallback<RetornoAsyncTask<DadosCartao>>() {

		@Override
		public void onBaseAsyncTaskSuccess(RetornoAsyncTask<DadosCartao> retorno) {
			if (retorno != null && retorno.isSucesso()
					&& mCallback != null) {
				// Stored so that targets built later by isCheked or the preselection carry these
				// links.
				dadosCartaoLinks = retorno.getRetorno();
				
				// Unlike the address callback, the next fragment gets the original card data plus
				// the returned data as its links.
				FaturaDigitalOpcaoRecebimentoFragment fragment = FaturaDigitalOpcaoRecebimentoFragment.newInstance(cartao, dadosCartao, dadosCartaoLinks, rdi, 0);
				mCallback.carregarFragment(2, fragment);
				activity.setObjetos(cartao, dadosCartao, rdi);
			} else if (retorno != null && retorno.getMensagem() != null)
				activity.setMensagemErro(retorno.getMensagem());
		}

		@Override
		public void onBaseAsyncTaskFailed(Exception exception) {
			AppLogger.error(TAG, exception.getMessage());
			activity.setMensagemErro("");
		}

	};

	// Método para setar as opções do checked
	private void setOpcaoDeRecebimentoFatura(RadioButton rdEmailSMS, RadioButton rdCorreio){
		if(dadosCartao != null){
			// "" or "0" preselects mail, "1" preselects SMS/email; a missing key or any other
			// value keeps the default chosen by isCheckedDefault.
			String isEmail = (String)dadosCartao.getPropriedadesAdicionais().get("ISEMAIL");
			if(isEmail != null){
				if(isEmail.equals("") || isEmail.equals("0")){
					// The listener is not attached yet, so this setChecked does not reach
					// onCheckedChanged; fragmentDestino is therefore set directly on the next
					// line.
					rdCorreio.setChecked(true);
					fragmentDestino = FaturaDigitalAlteracaoCadastralFragment.newInstance(cartao, dadosCartao, rdi);
				}else if(isEmail.equals("1")){
					rdEmailSMS.setChecked(true);
					fragmentDestino = FaturaDigitalOpcaoRecebimentoFragment.newInstance(cartao, dadosCartao, dadosCartaoLinks, rdi,0);
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("&cd", "FaturaDigital_Recebimento1");		
		// Sends the screen name via the "&cd" parameter once per fragment creation.
		GoogleAnalyticsUtils.sendTracker(params, getActivity());
		
		// Without arguments the card fields stay null, which disables both the preselection and
		// the button action.
		if(getArguments() != null){
			cartao   = (CartaoFaturaDigital) getArguments().getSerializable(ARG_CARTAO);
			dadosCartao = (DadosCartao) getArguments().getSerializable(ARG_DADOS);
			rdi = getArguments().getString(ARG_RDI);
		}
		((TextView) activity.findViewById(R.id.fatura_digital_title)).setText(getString(R.string.titulo_fatura_digital));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_fatura_digital_forma_recebimento, container, false);
		ViewButtonContinuar btnContinuar= (ViewButtonContinuar) rootView.findViewById(R.id.fragment_fatura_digital_forma_recebimento_btn_continuar);
		RadioGroup rg = (RadioGroup) rootView.findViewById(R.id.fragment_fatura_digital_forma_recebimento_rg);
		
		rdSMSEmail= (RadioButton) rootView.findViewById(R.id.fragment_fatura_digital_forma_recebimento_rd_sms_email);
		rdCorreio= (RadioButton) rootView.findViewById(R.id.fragment_fatura_digital_forma_recebimento_rd_correios);
		
		isCheckedDefault(rg);
		
	    setOpcaoDeRecebimentoFatura(rdSMSEmail, rdCorreio);
	    
		// Attached after the preselection so programmatic checks do not send the radio analytics
		// events.
		rg.setOnCheckedChangeListener(this);
		btnContinuar.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so task callbacks finishing after detach skip loading the next fragment.
		mCallback = null; 
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tracked on every resume, so returning to this screen counts again.
		AdobeMobileUtils.trackStateAdobe("Fatura Digital > Opção Email e SMS", null);
		FacebookUtils.logEvent("Fatura Digital > Opção Email e SMS",
				getActivity().getApplicationContext());
	}
}
