/*
 * Adds one inflated row per package alert to the given LinearLayout, each showing that alert's
 * description. All the work happens in the constructor, and the object keeps no state.
 */
package com.norlevik.comunicacaodigital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.comunicacaodigital.model.AlertasModel;
import com.norlevik.comunicacaodigital.model.AlertasPacoteModel;

import java.util.ArrayList;

public class AlertasAdapter  {
	
	public AlertasAdapter(AlertasModel alerta, Context context, LinearLayout ll_itens ) {		
		
		LayoutInflater mInflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ArrayList<AlertasPacoteModel> alertas = alerta.getAlertas_pacote();
		
		// Rows are appended after any views already in ll_itens, and an empty list adds nothing.
		for (int i = 0; i < alertas.size(); i++) {
			View v = mInflater.inflate(R.layout.adp_alertas_pacote, null);
			TextView tvAlerta = (TextView) v.findViewById(R.id.txtAlerta);
			tvAlerta.setText(alertas.get(i).getDescricao_alerta());
			ll_itens.addView(v);
		}
		
	}
	
	

}
