/*
 * Records a tracker action, copies the displayed payment code to the clipboard through
 * AndroidUtils, and confirms with a short toast.
 */
package com.norlevik.facelift.fatura;

import android.view.View;
import android.widget.Toast;

import com.norlevik.activity.R;
import com.norlevik.utils.AndroidUtils;
import com.norlevik.utils.TrackerUtil;

class FaceliftPagamentoFaturaActivity$CopiarOnClickListener implements View.OnClickListener {

	/**
	 * Passed to copyToClipBoard along with the code text.
	 */
	private static final String KEY_CODIGO = "código";
	final FaceliftPagamentoFaturaActivity activity;

	FaceliftPagamentoFaturaActivity$CopiarOnClickListener(FaceliftPagamentoFaturaActivity context) {
		this.activity = context;
	}

	@Override
	public void onClick(View v) {
		
		TrackerUtil.registerAction(activity.getBaseContext(),"Pg_Fatura_Gerar_cod_pg_Copiar");
		
		AndroidUtils.copyToClipBoard(activity.mTextCodigoPagamento.getText().toString(), KEY_CODIGO,activity.getApplicationContext());
		
		Toast.makeText(v.getContext(), R.string.c_digo_copiado_com_sucesso_, Toast.LENGTH_SHORT).show();
	}
}
