/*
 * Loads the client's points programs and shows them as pages of a ViewPager, or shows an
 * empty-state text when there are none. onCreate puts the layout into the drawer's content frame,
 * restores or creates the FlagStore, and starts fetchPrograms with a ProgramsCallback. The
 * callback shows a progress dialog, and when the reply arrives it parses the JSON with Gson and
 * passes it to mostrarProgramas. The FlagStore is kept across recreation through
 * onSaveInstanceState and is handed to each pager adapter.
 */
package com.norlevik.programapontos;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.norlevik.activity.R;
import com.norlevik.programapontos.model.ProgramsResponse;
import com.norlevik.programapontos.request.RewardsProgramRequest;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.sync.ServicesCallBack;

/**
 * Points program of the client's cards (ObterProgramaPontosCartoes), one page per card. Opened from
 * the drawer and from the services list.
 */
public class ProgramarDePontosActivity extends BaseMenuDrawerActivity {

	/**
	 * Bundle key under which onSaveInstanceState stores the FlagStore and onCreate reads it back.
	 */
	private static final String FLAGS = "FLAGS";

	ViewPager pager;
	TextView txtSemProgramas;
	FlagStore flagStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menulateral_activity);
		getSupportActionBar().setTitle(getString(R.string.programa_pontos));

		View view = LayoutInflater.from(this).inflate(R.layout.activity_programa_pontos, null, false);
		((ViewGroup) findViewById(R.id.content_frame)).addView(view);
		pager = (ViewPager) view.findViewById(R.id.programa_pontos_viewpager_id);
		txtSemProgramas = (TextView) view.findViewById(R.id.programa_pontos_txt_sem_programas_id);

		// A fresh FlagStore is made only on the first creation; after recreation the instance
		// saved in the bundle is reused.
		flagStore = savedInstanceState == null ? new FlagStore() : (FlagStore) savedInstanceState.getSerializable(FLAGS);

		// The request runs on every onCreate, including after recreation, so the pages are always
		// rebuilt from a new reply.
		RewardsProgramRequest.fetchPrograms(new ProgramsCallback(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putSerializable(FLAGS, flagStore);
	}

	final void mostrarProgramas(ProgramsResponse response) {
		// A null response, a null list and an empty list all lead to the same "no programs" state.
		if (response == null || response.getPrograms() == null || response.getPrograms().isEmpty()) {
			txtSemProgramas.setVisibility(View.VISIBLE);
			pager.setVisibility(View.GONE);
		} else {
			txtSemProgramas.setVisibility(View.GONE);
			pager.setAdapter(new ProgramaPagerAdapter(this, response.getPrograms(), flagStore));
		}
	}

	static class ProgramsCallback implements ServicesCallBack {
		final ProgramarDePontosActivity activity;

		ProgramsCallback(ProgramarDePontosActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPreExecute() {
			DialogUtis.showProgress(activity);
		}

		@Override
		public void onPostExecute(String result) {
			DialogUtis.hideProgress(activity);
			// A null or empty reply is taken as a connection failure and shown as an alert, not as
			// an empty list.
			if (TextUtils.isEmpty(result)) {
				DialogUtis.alertDialog(activity, R.string.error_connection, android.R.string.ok);
				return;
			}
			try {
				activity.mostrarProgramas(new Gson().fromJson(result, ProgramsResponse.class));
			} catch (JsonParseException e) {
				activity.mostrarProgramas(null);
			}
		}
	}
}
