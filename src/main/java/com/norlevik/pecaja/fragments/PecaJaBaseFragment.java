/*
 * Base class for the flow's screen fragments. It binds the host activity as the callback that
 * gives access to the shared session model, error and keyboard display, and step navigation. Each
 * subclass reports its following and previous steps through next() and back(), which a caller can
 * pass to nextStep.
 */
package com.norlevik.pecaja.fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.norlevik.pecaja.model.PecajaSessaoModel;
import com.norlevik.pecaja.utils.PecaJaSteps;

public abstract class PecaJaBaseFragment extends Fragment {
	/**
	 * Uses the runtime class name, so each subclass logs under its own name unless it declares a
	 * TAG of its own.
	 */
	protected final String TAG = getClass().getSimpleName();
	protected PecaJaCallback callback;

	@Override
	public void onAttach(Activity activity) {
		try {
			super.onAttach(activity);
			// The host activity has to implement PecaJaCallback; on a failed cast the error is
			// logged and callback keeps its previous value, null on a first attach.
			callback = (PecaJaCallback) activity;
		} catch (Exception e) {
			Log.e(TAG,
					"Erro ao realizar cast de "
							+ activity.getClass().getSimpleName()
							+ " para "
							+ PecaJaCallback.class.getSimpleName());
		}

	}

	/**
	 * Step to move to when this screen completes; in the five-field screen it is requested once
	 * the acquisition lookup has succeeded.
	 */
	public abstract PecaJaSteps next();

	public abstract PecaJaSteps back();

	/**
	 * Implemented by the host activity, which owns the session model shared by all steps and the
	 * error banner, action text and keyboard they control.
	 */
	public interface PecaJaCallback {
		PecajaSessaoModel getSessaoModel();

		void hiddenErrorMessage();

		void hideActionText();

		void hideKeyBoardFor();

		void nextStep(PecaJaSteps step);

		void setActionText(int actionText, View.OnClickListener onClickListener);

		void showErrorMessage(int messageId);

		void showErrorMessage(int messageId, String message);

		void showErrorMessageString(String messageString);

		void showKeyBoardFor();
	}
}
