/*
 * Defines the shared base for the steps of a contract-or-cancel flow. Each concrete fragment
 * reports its previous and next step. On attach it takes its host activity as a callback, through
 * which it reads the session model, learns the mode, shows errors and progress, and moves the flow
 * on.
 */
package com.norlevik.comunicacaodigital.fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.norlevik.comunicacaodigital.model.ComunicacaoDigitalSessionModel;
import com.norlevik.comunicacaodigital.ultils.ComunicacaoDigitalSteps;

public abstract class ComunicacaoDigitalBaseFragment extends Fragment {

	/**
	 * Uses the runtime class, so each subclass logs under its own simple name.
	 */
	protected final String TAG = this.getClass().getSimpleName(); 

	protected ComunicacaoDigitalCallback callback;

	public abstract ComunicacaoDigitalSteps next();
	
	public abstract ComunicacaoDigitalSteps back();
	
	@Override
	public void onAttach(Activity activity) {
		try {
			super.onAttach(activity);
			// The host activity must implement the callback. If the cast fails, the exception is
			// logged and callback stays null.
			callback = (ComunicacaoDigitalCallback) activity;
		} catch (Exception e) {
			Log.e(TAG, "Erro ao realizar cast de " + activity.getClass().getSimpleName() + " para "+ ComunicacaoDigitalCallback.class.getSimpleName());
		}
	}

	public interface ComunicacaoDigitalCallback {

		public void hiddenErrorMessage();
		
		public void showErrorMessage(String errorMessage);

		public void showErrorMessage(int id_strings);
		
		public void nextStep(ComunicacaoDigitalSteps nextStep);

		public void showProgressCallBaseMenu();

		public void hideProgressCallBaseMenu();

		public String postIDOPNoCacheCallBaseMenu(String nomeclaturaServico, String method,
				String nomeClasseCallback, Object model, Object response);

		public ComunicacaoDigitalSessionModel getSessionModel();

		public boolean isContratar();
		
	}

}
