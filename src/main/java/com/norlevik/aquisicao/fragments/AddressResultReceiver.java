/*
 * Receives the geocoded address result for the address fragment, copies it into a fresh address
 * model and fills the form with it. On success it takes the city from the locality, falling back
 * to the sub-admin area, and blanks a postal code that is too short once formatted. On a failure
 * code or a missing address it shows a location error instead. Both branches clear the fragment's
 * flagLocation, so the pending timeout runnable then does nothing.
 */
package com.norlevik.aquisicao.fragments;

import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.norlevik.activity.R;
import com.norlevik.aquisicao.model.EnderecoModel;
import com.norlevik.utils.DialogUtis;

class AddressResultReceiver extends ResultReceiver {
	final AquisicaoInformacoesEnderecoFragment fragment;

	/**
	 * Constructor.
	 * @param fAquisicaoInformacoesEnderecoFragment
	 */
	public AddressResultReceiver(AquisicaoInformacoesEnderecoFragment fAquisicaoInformacoesEnderecoFragment,
			Handler handler) {
		super(handler);
		fragment = fAquisicaoInformacoesEnderecoFragment;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {

		// Fill the address fields or show an error message sent from the
		// intent service.
		Address address = resultData
				.getParcelable("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY");
		// Code 0 with a parcelled Address counts as success; any other combination takes the error
		// branch.
		if (resultCode == 0 && address != null) {

			String city = address.getLocality();
			if (TextUtils.isEmpty(city)) {
				city = address.getSubAdminArea();
			}

			String cep = address.getPostalCode();
			cep = fragment.formatCep(cep);

			EnderecoModel enderecoModel = fragment.getNovoEnderecoModel();
			// formatCep adds the hyphen only after more than five digits, so a length of 6 or less
			// means at most five digits: "12345" is blanked, while "123456" becomes "12345-6" and
			// is kept.
			cep = cep.length() <= 6 ? "" : cep;
			enderecoModel.setCep(cep);
			enderecoModel.setLogradouro(address.getThoroughfare());
			enderecoModel.setBairro(address.getSubLocality());
			enderecoModel.setCidade(city);

			fragment.setDataInComponent(enderecoModel);

			// Closes the progress dialog opened by getLocation.
			DialogUtis.hideProgress(fragment.mActivity);
		}else{
			DialogUtis.hideProgress(fragment.mActivity);
			fragment.callback.showErrorMessage(R.string.nao_obteve_localizacao);
		}
		fragment.flagLocation = false;
		// Se não achar o cep vai deixar em branco para ser preenchido
		// manualmente.
	}
}
