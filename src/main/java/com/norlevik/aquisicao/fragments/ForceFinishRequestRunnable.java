/*
 * Timeout that getLocation schedules 8 seconds after a location lookup starts. It acts only if
 * flagLocation is still set, meaning no handler has reported a result. It then clears the flag,
 * stops the geocoding service or removes the location updates, hides progress and shows the
 * location error.
 */
package com.norlevik.aquisicao.fragments;

import android.util.Log;

import com.google.android.gms.location.LocationServices;
import com.norlevik.activity.R;
import com.norlevik.utils.DialogUtis;

final class ForceFinishRequestRunnable implements Runnable {
	final AquisicaoInformacoesEnderecoFragment fragment;
	private String tag;

	public ForceFinishRequestRunnable(AquisicaoInformacoesEnderecoFragment f) {
		this.fragment = f;
		tag = this.getClass().getSimpleName();
		Log.d(tag, "Iniciando delay");
	}

	@Override
	public void run() {
		Log.d(tag, "finalizando delay");
		Log.d(tag, "finalizando listener, tempo esgotado");
		if (fragment.flagLocation) {
			fragment.flagLocation = false;
			// flagLastLocation tells which kind of request was started: the geocoding service for
			// a cached location, or live location updates.
			if (fragment.flagLastLocation) {
				if (null != fragment.intentServiceLocation)
					fragment.mActivity.stopService(fragment.intentServiceLocation);
			} else if (fragment.mGoogleApiClient.isConnected()) {
				LocationServices.FusedLocationApi.removeLocationUpdates(
						fragment.mGoogleApiClient, fragment);
			}
			DialogUtis.hideProgress(fragment.mActivity);
			fragment.callback.showErrorMessage(R.string.nao_obteve_localizacao);
		}
	}
}
