package com.norlevik.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.norlevik.activity.R;

/**
 * A message popup in the facelift screens: the message and, when given, a description under it,
 * closed by its OK button.
 */
public class FaceliftPopupUtils {

	private final Activity activity;

	public FaceliftPopupUtils(Activity activity) {
		this.activity = activity;
	}

	public void show(String mensagem, String descricao) {
		String texto = descricao == null ? mensagem : mensagem + "\n" + descricao;
		new AlertDialog.Builder(activity)
				.setMessage(texto)
				.setPositiveButton(R.string.ok, null)
				.show();
	}
}
