/*
 * Shows a single-button information dialog. build inflates the dialog_saiba_mais layout through
 * DialogBuilder, fills the title and the HTML-rendered body, wires OK to cancel the dialog and
 * shows it at once.
 */
package com.norlevik.aquisicao.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.utils.DialogBuilder;

/**
 * Constroi um dialog de orientacao (saiba mais) com titulo opcional e texto em HTML.
 */
public class DialogConfigSaibaMais {


	/**
	 * Holds the last dialog built so the OK listener can cancel it, and each build replaces it.
	 */
	Dialog mDialog = null;


	private void build(Context context, String titulo, String texto) {

		DialogBuilder dialogBuilder = new DialogBuilder(context);
		mDialog = dialogBuilder.buildLayout(R.layout.dialog_saiba_mais);

		Button btnok = (Button) mDialog.findViewById(R.id.bt_ok);
		TextView tvTitulo = (TextView) mDialog.findViewById(R.id.layout_lembrete_mensagem_tv_titulo);
		TextView tvtexto = (TextView) mDialog.findViewById(R.id.layout_lembrete_mensagem_tv_mensagem);
		// A null or empty title hides the title view, so only the body shows.
		if (!TextUtils.isEmpty(titulo)) {
			tvTitulo.setText(titulo);
		} else {
			tvTitulo.setVisibility(View.GONE);
		}
		tvtexto.setText(Html.fromHtml(texto.toString()));

		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});

		mDialog.show();
	}

	public void createDialogCustom(Activity activity, String titulo, String texto){
		build(activity, titulo, texto);
	}

	public void createDialogCustomFaturaDigital(Context context, String texto){
		// The empty title hides the heading, and the body comes from the texto_fatura_digital
		// string resource.
		build(context, "", context.getString(R.string.texto_fatura_digital));
	}

}
