/*
 * Content fragment for the CVV help popup that ValidarCvvFragment wraps in a FragmentDialog. It
 * only inflates its layout, with no parent, so root layout attributes that depend on a parent are
 * not applied.
 */
package com.norlevik.desbloqueiodecartao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlevik.activity.R;

public class CvvPopupFragment extends Fragment {
	public static CvvPopupFragment newInstance() {
		CvvPopupFragment f = new CvvPopupFragment();
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_popup_cvv_desbloqueio_cartao, null, false);
		return v;
	}
}
