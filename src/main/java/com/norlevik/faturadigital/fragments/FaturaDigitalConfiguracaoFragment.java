/*
 * Shows the digital invoice settings screen with three options (enroll, cancel and change data)
 * for the cards passed in through the arguments. onCreate reads the card data. onCreateView then
 * finds the three option rows and splits the cards by their CHECKRDI flag into an enroll list and
 * a cancel list, hiding rows that have no cards to act on. A click sends an analytics event, tells
 * the host activity how many screens the chosen flow has, and hands a card list screen in the
 * matching mode to the host through its callback.
 */
package com.norlevik.faturadigital.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.faturadigital.FaturaDigitalActivity;
import com.norlevik.model.CartaoFaturaDigital;
import com.norlevik.model.DadosCartao;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.ComunicacaoEntreFragments;
import com.norlevik.utils.Utils;

public class FaturaDigitalConfiguracaoFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Full card data read from the arguments; it stays null when no arguments were set.
	 */
	private DadosCartao dadosCartao;
	
	private boolean isFirstAccess;
	private FaturaDigitalActivity activity;
	private ComunicacaoEntreFragments mCallback;
	
	private LinearLayout lnContratar;
	private LinearLayout lnCancelar;
	private LinearLayout lnEditar;
	
	/**
	 * Enrolled cards (CHECKRDI true) and not-yet-enrolled cards, both built in
	 * setConfiguracaoInit; they stay null when dadosCartao is null.
	 */
	private DadosCartao dadosCartaocancelar;
	private DadosCartao dadosCartaoContratar;
	
	
	private static final String PAGEVIEW = "Pageview";
	private static final String UI_ACTION = "ui_action";
	private static final String BUTTON_PRESSED = "button_press";
	
	
	private static final String ARG_DADOS = "dados_cartao";
	private static final String ARG_FIRST_ACCESS = "first_access";
	
	/**
	 * Packs the card data as a Serializable, together with the first-access flag, into the
	 * arguments so both survive fragment recreation.
	 */
	public static FaturaDigitalConfiguracaoFragment newInstance(DadosCartao dadosCartao, boolean ISfirstAccess) {
		FaturaDigitalConfiguracaoFragment fragment = new FaturaDigitalConfiguracaoFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_DADOS, dadosCartao);
		args.putBoolean(ARG_FIRST_ACCESS, ISfirstAccess);
		fragment.setArguments(args);
		return fragment;
	}
	/**
	 * Must run after onCreateView has looked up the three rows, because it changes their
	 * visibility. Both lists share the original links and additional-properties map. Each card's
	 * CHECKRDI value is read from the DadosCartao stored under that card in the map and is
	 * compared with TRUE, ignoring case. Example: three cards, two of them flagged TRUE, give a
	 * cancel list of two and an enroll list of one, so no row is hidden.
	 */
	private void setConfiguracaoInit(){
		if(dadosCartao != null){
			dadosCartaocancelar = new DadosCartao();
			dadosCartaoContratar = new DadosCartao();
			
			dadosCartaocancelar.setLinks(dadosCartao.getLinks());
			dadosCartaoContratar.setLinks(dadosCartao.getLinks());
			
			dadosCartaocancelar.setPropriedadesAddicionais(dadosCartao.getPropriedadesAdicionais());
			dadosCartaoContratar.setPropriedadesAddicionais(dadosCartao.getPropriedadesAdicionais());
			for (CartaoFaturaDigital cartao : dadosCartao.getCartoes()) {
				if(((String) ((DadosCartao) dadosCartao.getPropriedadesAdicionais().get(cartao)).getPropriedadesAdicionais().get("CHECKRDI")).equalsIgnoreCase("TRUE")){
					dadosCartaocancelar.getCartoes().add(cartao);
				}
				else{
					dadosCartaoContratar.getCartoes().add(cartao);
				}
			}
			// With only unenrolled cards, just the enroll row stays. With only enrolled cards,
			// enroll is hidden and edit gets a top border. When both lists have cards, or both are
			// empty, the layout is left as it is.
			if(dadosCartaocancelar.getCartoes().isEmpty() && !dadosCartaoContratar.getCartoes().isEmpty()){
				lnCancelar.setVisibility(View.GONE);
				lnEditar.setVisibility(View.GONE);
			}
			else if(!dadosCartaocancelar.getCartoes().isEmpty() && dadosCartaoContratar.getCartoes().isEmpty()){
				lnEditar.setBackgroundResource(R.drawable.border_cinza_top);
				lnContratar.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onAttach(Activity a) {
		// The host must be both a FaturaDigitalActivity and a ComunicacaoEntreFragments; onCreate
		// relies on activity being set here.
		activity = (FaturaDigitalActivity) a;
		super.onAttach(a);
		try {
			mCallback = (ComunicacaoEntreFragments) a;
		} catch (ClassCastException e) {
			throw new ClassCastException(a.toString() + " must implement ComunicacaoEntreFragments");
		}
		// Clears any error message left on the host when this screen attaches.
		activity.hiddenErrorMessage();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Fragment f = null;
		
			// The mode tells the list screen which action to run. Edit reuses the cancel
			// list, so it only offers cards whose CHECKRDI is true. The flow has 5 screens for
			// cancel and 4 for the others.
			if (id == R.id.linearCancelar) {
				sendAnalictics(UI_ACTION, BUTTON_PRESSED,"Fatura Digital v2 > Cancelar");
				f = FaturaDigitalListaCartoesFragment.newInstance(dadosCartaocancelar, FaturaDigitalListaCartoesFragment.CANCELAR);
				activity.setTotalTelasFluxoAtual(5);
			} else if (id == R.id.linearContratar) {
				sendAnalictics(UI_ACTION, BUTTON_PRESSED,"Fatura Digital v2 > Contratar");
				f = FaturaDigitalListaCartoesFragment.newInstance(dadosCartaoContratar, FaturaDigitalListaCartoesFragment.CONTRATAR);
				activity.setTotalTelasFluxoAtual(4);
			} else if (id == R.id.linearEditar) {
				sendAnalictics(UI_ACTION, BUTTON_PRESSED,"Fatura Digital v2 > Alterar dados");
				f = FaturaDigitalListaCartoesFragment.newInstance(dadosCartaocancelar, FaturaDigitalListaCartoesFragment.ALTERAR_DADOS);
				activity.setTotalTelasFluxoAtual(4);
			}
		// Hands the new list screen to the host through the callback.
		mCallback.carregarFragment(1, f);
	}
	
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments dadosCartao stays null, so setConfiguracaoInit does nothing and all
		// three rows keep their layout visibility.
		if(getArguments() != null){
			dadosCartao = (DadosCartao) getArguments().getSerializable(ARG_DADOS);
			isFirstAccess = getArguments().getBoolean(ARG_FIRST_ACCESS);
		}
		((TextView)activity.findViewById(R.id.fatura_digital_title)).setText(getString(R.string.titulo_fatura_digital));
	}	
	
	/**
	 * Método criado para encapsular as chamadas necessárias para enviar
	 * uma ação aos analytics
	 * 
	 * @param category categoria a que a activity se refere
	 * @param action ação realizada pelo usuário
	 * @param name label do parâmetro
	 */
	public void sendAnalictics (String category, String action, String name) {
		// The same label goes to Utils.addAnalytics with category and action, and to Adobe as an
		// action with no extra data.
		Utils.addAnalytics(getActivity(), category, action, name, null);
		AdobeMobileUtils.trackActionAdobe(name, null);
	}
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fatura_digital_configuracao, container, false);
	
		((TextView)view.findViewById(R.id.tit_fd_configuracao)).setText(Html.fromHtml(getString(R.string.title_fatura_digital_configuracao)));
		
		lnContratar =(LinearLayout) view.findViewById(R.id.linearContratar);
		lnContratar.setOnClickListener(this);
		
		lnCancelar =(LinearLayout) view.findViewById(R.id.linearCancelar);
		lnCancelar.setOnClickListener(this);
		
		lnEditar =(LinearLayout) view.findViewById(R.id.linearEditar);
		lnEditar.setOnClickListener(this);
		
		setConfiguracaoInit();
		return view;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the callback keeps no reference to the detached activity.
		mCallback = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A page view is sent on every resume, not only on the first display.
		sendAnalictics(UI_ACTION, PAGEVIEW, "Fatura Digital v2 > Configurar cartões");
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
}
