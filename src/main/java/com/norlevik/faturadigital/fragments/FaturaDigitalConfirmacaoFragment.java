/*
 * Shows the receipt screen at the end of a digital invoice flow, reading the delivery method code
 * and the card data from its arguments. On first creation it records conversion and tracking
 * events. onCreateView then picks the receipt text from the mode that the card list screen stored
 * statically, and shows only the box for the chosen delivery method, filled with the email or
 * phone from the card data's additional properties. Two buttons leave the screen: one starts a new
 * FaturaDigitalActivity and closes the current one, and the other asks the host to open menu item
 * 1. Both act only while the fragment is attached.
 */
package com.norlevik.faturadigital.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.faturadigital.FaturaDigitalActivity;
import com.norlevik.faturadigital.utils.FormaRecebimentoFaturaDigitalEnum;
import com.norlevik.model.DadosCartao;
import com.norlevik.tutorial.activity.TutorialHelper;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.ComunicacaoEntreFragments;
import com.norlevik.utils.FacebookUtils;
import com.norlevik.utils.GoogleAnalyticsUtils;
import com.norlevik.utils.PhoneMask;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;

import java.util.HashMap;

/**
 * Fragment de confirmação para a fatura digital
 *
 */
public class FaturaDigitalConfirmacaoFragment extends Fragment {

			
	/**
	 * Set in onAttach and cleared in onDetach; both button handlers check it for null before
	 * navigating.
	 */
	ComunicacaoEntreFragments mCallback;
	private final static String ARG_FORMA_RECEBIMENTO = "formaRecebimentoFaturaDigital";
	private final static String ARG_DADOS_CARTAO = "dados_cartao";
	
	/**
	 * Delivery method code. -1 means none was given, and onCreateView then leaves every box as the
	 * layout has it.
	 */
	private int formaRecebimentoFaturaDigital = -1;
	private DadosCartao dadosCartao;
	
	/**
	 * Static, so one value is shared by all instances and each newInstance call overwrites it.
	 */
	public static Fragment fragmentOrigem;
	FaturaDigitalActivity activity;
	
	/**
	 * Gerar uma nova instancia da classe
	 */
	public static FaturaDigitalConfirmacaoFragment newInstance(int codigoFormaRecebimento, Fragment fragmentOrigem, DadosCartao dadosCartao) {
		// The origin fragment goes into the static field before the instance is built; only the
		// method code and the card data go into the arguments.
		FaturaDigitalConfirmacaoFragment.fragmentOrigem = fragmentOrigem;
		FaturaDigitalConfirmacaoFragment fragment = new FaturaDigitalConfirmacaoFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_FORMA_RECEBIMENTO, codigoFormaRecebimento);
		args.putSerializable(ARG_DADOS_CARTAO, dadosCartao);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity a) {
		// Casting before super.onAttach means a host that is not a FaturaDigitalActivity fails
		// with ClassCastException here, before the interface check below.
		activity = (FaturaDigitalActivity) a;
		super.onAttach(a);
		try {
			mCallback = (ComunicacaoEntreFragments) a;
		} catch (ClassCastException e) {
			throw new ClassCastException(a.toString()+ "must implement ComunicacaoEntreFragments");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null){
			formaRecebimentoFaturaDigital = getArguments().getInt(ARG_FORMA_RECEBIMENTO);
			dadosCartao = (DadosCartao) getArguments().getSerializable(ARG_DADOS_CARTAO);
		}
		((TextView)activity.findViewById(R.id.fatura_digital_title)).setText(getString(R.string.efetivacao));
		// savedInstanceState is null only on first creation, so the conversion and events are not
		// counted again when the fragment is recreated, for example after rotation.
		if (savedInstanceState == null) {
			// Tracker Adwords
			TrackerUtil.registerConversion(getActivity(), R.string.adwords_fatura_digital_id, true);
			
			// Tracker do Facebook
			FacebookUtils.logEvent("FaturaDigital > Efetivação Email/SMS", getActivity());

            {
                TutorialHelper.trackEvent(getString(R.string.adjust_fatura_digital));
            }

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		ViewGroup relative = (ViewGroup) inflater.inflate(R.layout.fragment_fatura_digital_confirmacao, container, false);
		RelativeLayout rel_box_email = (RelativeLayout) relative.findViewById(R.id.fragment_fatura_digital_confirmacao_rel_box_email);
		RelativeLayout rel_box_email_telefone = (RelativeLayout) relative.findViewById(R.id.fragment_fatura_digital_confirmacao_rel_box_email_telefone);
		RelativeLayout rel_box_telefone = (RelativeLayout) relative.findViewById(R.id.fragment_fatura_digital_confirmacao_rel_box_telefone);
		RelativeLayout rel_endereco = (RelativeLayout) relative.findViewById(R.id.fragment_fatura_digital_confirmacao_rel_endereco);
		TextView txtDescricaoComprovante = (TextView) relative.findViewById(R.id.txtDescricaoComprovante);
		Button btnSelecionarOutroCartao = (Button) relative.findViewById(R.id.fragment_fatura_digital_escolha_email_btn_selecione_cartao);
		// The receipt text and Adobe state follow the static selection of the card list screen:
		// enrollment, cancellation or change. For cancellation the layout's text stays unless ENDERECO
		// replaces it below. Any other value sets no text and tracks nothing.
		if(FaturaDigitalListaCartoesFragment.selected == FaturaDigitalListaCartoesFragment.CONTRATAR){
			txtDescricaoComprovante.setText(getString(R.string.fatura_digital_cadastrada_com_sucesso_));
			AdobeMobileUtils.trackStateAdobe("*Fatura Digital v2 > Comprovante > Cadastramento", null);
		}else if(FaturaDigitalListaCartoesFragment.selected == FaturaDigitalListaCartoesFragment.CANCELAR){
			AdobeMobileUtils.trackStateAdobe("*Fatura Digital v2 > Comprovante > Cancelamento", null);
		}else if(FaturaDigitalListaCartoesFragment.selected == FaturaDigitalListaCartoesFragment.ALTERAR_DADOS){
			txtDescricaoComprovante.setText(getString(R.string.dados_alterados_com_sucesso_));
			AdobeMobileUtils.trackStateAdobe("*Fatura Digital v2 > Comprovante > Alteração", null);
		}
		

		// Code -1 skips the whole block, leaving the boxes, texts and tracking untouched.
		if (formaRecebimentoFaturaDigital != -1) {
			
			// metodo para obter o enum com base no valor
			FormaRecebimentoFaturaDigitalEnum formaRecebimentoEnum = FormaRecebimentoFaturaDigitalEnum.getFormaRecebimentoFaturaDigitalEnum(formaRecebimentoFaturaDigital);
			
			// All four boxes are hidden first so that only the box for the chosen method ends up
			// visible.
			rel_box_telefone.setVisibility(View.GONE);
			rel_endereco.setVisibility(View.GONE);
			rel_box_email_telefone.setVisibility(View.GONE);
			rel_box_email.setVisibility(View.GONE);
			
			// Each case puts one screen name under the "&cd" key and sends it through
			// GoogleAnalyticsUtils.
			HashMap<String, String> parameters = new HashMap<String, String>();

			switch (formaRecebimentoEnum) {
				case EMAIL_E_SMS:
					FacebookUtils.logEvent("Fatura Digital v2 > Efetivação Email/SMS", getActivity().getApplicationContext());
					parameters.put("&cd", "FaturaDigital_Comprovante_SMSEmail");
					GoogleAnalyticsUtils.sendTracker(parameters, getActivity());
					
					rel_box_email_telefone.setVisibility(View.VISIBLE);
					TextView fragment_fatura_digital_confirmacao_box_email_sms_tv_telefone = (TextView) relative.findViewById(R.id.fragment_fatura_digital_confirmacao_box_email_sms_tv_telefone);
					TextView fragment_fatura_digital_confirmacao_box_email_sms_tv_email = (TextView) relative.findViewById(R.id.fragment_fatura_digital_confirmacao_box_email_sms_tv_email);
					// Phone and email come from the CELULAR and EMAIL entries of the card data's
					// additional properties; the phone mask is applied after the text is set.
					fragment_fatura_digital_confirmacao_box_email_sms_tv_telefone.setText((String)dadosCartao.getPropriedadesAdicionais().get("CELULAR"));
					fragment_fatura_digital_confirmacao_box_email_sms_tv_email.setText((String)dadosCartao.getPropriedadesAdicionais().get("EMAIL"));
					PhoneMask.insert(fragment_fatura_digital_confirmacao_box_email_sms_tv_telefone);
					break;
	
				case EMAIl:
					FacebookUtils.logEvent("Fatura Digital v2 > Efetivação Email/SMS", getActivity().getApplicationContext());
					parameters.put("&cd", "FaturaDigital_Comprovante_Email");
					GoogleAnalyticsUtils.sendTracker(parameters, getActivity());
					
					// Only the email box is shown in this case, with no phone number.
					rel_box_email.setVisibility(View.VISIBLE);
					
					((TextView)relative.findViewById(R.id.fragment_fatura_digital_confirmacao_box_tv_email_usuario)).setText((String)dadosCartao.getPropriedadesAdicionais().get("EMAIL"));
					break;
	
				case SMS:
					FacebookUtils.logEvent("Fatura Digital > Efetivação Email/SMS", getActivity().getApplicationContext());
					parameters.put("&cd", "FaturaDigital_Comprovante_SMS");
					GoogleAnalyticsUtils.sendTracker(parameters, getActivity());
					
					// Only the phone box is shown, filled from CELULAR and then masked.
					rel_box_telefone.setVisibility(View.VISIBLE);
					TextView fragment_fatura_digital_escolha_box_tv_telefone = (TextView) relative.findViewById(R.id.fragment_fatura_digital_escolha_box_tv_telefone);
					fragment_fatura_digital_escolha_box_tv_telefone.setText((String)dadosCartao.getPropriedadesAdicionais().get("CELULAR"));
					PhoneMask.insert(fragment_fatura_digital_escolha_box_tv_telefone);
					break;					
				case ENDERECO:
					// Mail delivery hides the main content, the separator, the select-another-card
					// button and the info block. It then shows the address box and replaces the
					// receipt text; unlike the other cases it logs no Facebook event.
					LinearLayout linearSeparator = (LinearLayout) relative.findViewById(R.id.linearSeparator);
					LinearLayout  linearContentInfo = (LinearLayout) relative.findViewById(R.id.linearContentInfo);
					RelativeLayout content = (RelativeLayout) relative.findViewById(R.id.content);
					content.setVisibility(View.GONE);
					linearSeparator.setVisibility(View.GONE);
					btnSelecionarOutroCartao.setVisibility(View.GONE);
					linearContentInfo.setVisibility(View.GONE);
					
					parameters.put("&cd", "FaturaDigital_Comprovante_Correio");
					GoogleAnalyticsUtils.sendTracker(parameters, getActivity());
					rel_endereco.setVisibility(View.VISIBLE);
					txtDescricaoComprovante.setText(getString(R.string.comprovante_cancelamento));

					break;
				}
		}

		// Sends two analytics labels per press. Then, only while attached, it starts a new
		// FaturaDigitalActivity and finishes this one, so the flow begins again in a fresh
		// activity.
		btnSelecionarOutroCartao.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.addAnalytics(getActivity().getApplicationContext(), "ui_action", "button_press", "FaturaDigital_irpara_SelecionarOutroCartao", null);
				Utils.addAnalytics(getActivity().getApplicationContext(), "ui_action", "button_press", "FaturaDigital_SelecionarOutroCartão", null);
				if (mCallback != null) {
					Intent i = new Intent(getActivity().getBaseContext(), FaturaDigitalActivity.class);
					startActivity(i);
					getActivity().finish();
				}
			}
		});


		Button fragment_fatura_digital_escolha_email_btn_inicio = (Button) relative.findViewById(R.id.fragment_fatura_digital_escolha_email_btn_inicio);
		// Sends two analytics labels and, only while attached, asks the host to handle menu item
		// 1.
		fragment_fatura_digital_escolha_email_btn_inicio.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.addAnalytics(getActivity().getApplicationContext(), "ui_action", "button_press", "FaturaDigital_irpara_Início", null);
				Utils.addAnalytics(getActivity().getApplicationContext(), "ui_action", "button_press", "FaturaDigital_Início", null);
				if (mCallback != null) {
					activity.actionClickMenuItem(1);
				}
			}
		});


		return relative;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Once detached, both buttons stop navigating, because their handlers test this field.
		mCallback = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
