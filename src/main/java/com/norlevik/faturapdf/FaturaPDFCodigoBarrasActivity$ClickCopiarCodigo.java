/*
 * Copies the activity's payment line to the clipboard through the shared helper and confirms with
 * a short toast.
 */
package com.norlevik.faturapdf;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.norlevik.activity.R;
import com.norlevik.utils.AndroidUtils;

class FaturaPDFCodigoBarrasActivity$ClickCopiarCodigo implements OnClickListener {
	/**
	 * Passed to the clipboard helper as the second argument, alongside the copied text.
	 */
	private static final String KEY_CODIGO = "código";
	
	FaturaPDFCodigoBarrasActivity activity;
	
	FaturaPDFCodigoBarrasActivity$ClickCopiarCodigo(FaturaPDFCodigoBarrasActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AndroidUtils.copyToClipBoard(activity.linha_digitavel, KEY_CODIGO, activity.getApplicationContext());
		Toast.makeText(view.getContext(), R.string.c_digo_copiado_com_sucesso_, Toast.LENGTH_SHORT).show();
	}
}
