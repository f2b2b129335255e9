/*
 * Starts a fresh location lookup from the button. It clears shown errors and the cached location,
 * so getLocation requests a new fix instead of reusing the old one.
 */
package com.norlevik.aquisicao.fragments;

import android.view.View;

class UseGPSClickListener implements View.OnClickListener {
	final AquisicaoInformacoesEnderecoFragment fragment;

	UseGPSClickListener(AquisicaoInformacoesEnderecoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.callback.hiddenErrorMessage();
		fragment.mLastLocation = null;
		fragment.getLocation();
	}
}
