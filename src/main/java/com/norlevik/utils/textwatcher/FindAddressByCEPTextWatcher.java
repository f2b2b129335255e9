package com.norlevik.utils.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;

import com.norlevik.utils.sync.JSONManager;
import com.norlevik.utils.sync.ServicesCallBack;

/**
 * Looks the address up (ConsultarCep) as soon as a CEP field holds all eight digits, while it is
 * on. The callback gets the reply.
 */
public class FindAddressByCEPTextWatcher implements TextWatcher {

	private static final int TAMANHO_CEP = 8;

	private final ServicesCallBack callBack;
	private boolean ligado = true;

	public FindAddressByCEPTextWatcher(ServicesCallBack callBack) {
		this.callBack = callBack;
	}

	public void on() {
		ligado = true;
	}

	public void off() {
		ligado = false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String cep = s.toString().replaceAll("[^0-9]", "");
		if (ligado && cep.length() == TAMANHO_CEP) {
			JSONManager.consultarCEP(cep, callBack);
		}
	}
}
