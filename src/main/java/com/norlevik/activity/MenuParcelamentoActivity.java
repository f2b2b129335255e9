/*
 * Lists the two bill-instalment choices in a ListView built in code and placed into the drawer
 * layout's content_frame. A tap opens ParcelamentoActivity, with the tag at the tapped position
 * passed as tagParcelamento.
 */
package com.norlevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norlevik.utils.BaseMenuDrawerActivity;

/**
 * The bill-instalment menu (drawer "Parcelamento de Fatura"): instalment the bill or look up the
 * instalments already made. Each choice opens ParcelamentoActivity with its tagParcelamento.
 */
public class MenuParcelamentoActivity extends BaseMenuDrawerActivity {

	/**
	 * Matched by index to the labels at 810: the first tag goes with the "parcelar" label and the
	 * second with "consultar", so the two arrays must stay in the same order.
	 */
	static final String[] TAGS_PARCELAMENTO = { "NET_PARCELAR_FATURA", "CONSULTA_PARCELAMENTO" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menulateral_activity);
		getSupportActionBar().setTitle(getString(R.string.titulo_parcelamento));

		// Built in code because the drawer layout used here has no list of its own.
		ListView opcoes = new ListView(this);
		opcoes.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[] {
				getString(R.string.menu_parcelamento_parcelar), getString(R.string.menu_parcelamento_consultar) }));
		opcoes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(MenuParcelamentoActivity.this, ParcelamentoActivity.class);
				// The row position indexes TAGS_PARCELAMENTO directly, so tapping row 1
				// ("consultar") sends CONSULTA_PARCELAMENTO.
				i.putExtra("tagParcelamento", TAGS_PARCELAMENTO[position]);
				startActivity(i);
			}
		});
		((ViewGroup) findViewById(R.id.content_frame)).addView(opcoes);
	}
}
