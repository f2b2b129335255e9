package com.norlevik.pecaja.fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.norlevik.pecaja.utils.PecaJaSteps;

public abstract class PecaJaBaseFragment extends Fragment {
	protected final String TAG = getClass().getSimpleName();
	protected PecaJaBaseFragment$PecaJaCallback callback;

	@Override
	public void onAttach(Activity activity) {
		// If the activity does not implement PecaJaCallback, the cast fails and the error is only
		// logged. callback then stays null, and later calls through it throw.
		try {
			super.onAttach(activity);
			callback = (PecaJaBaseFragment$PecaJaCallback) activity;
		} catch (Exception e) {
			Log.e(TAG,
					"Erro ao realizar cast de "
							+ activity.getClass().getSimpleName()
							+ " para "
							+ PecaJaBaseFragment$PecaJaCallback.class.getSimpleName());
		}

	}

	/**
	 * Steps the host moves to on forward and backward navigation.
	 */
	public abstract PecaJaSteps next();

	public abstract PecaJaSteps back();
}
