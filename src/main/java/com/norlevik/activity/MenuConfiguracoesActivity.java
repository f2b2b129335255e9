/*
 * Builds the settings screen inside the shared drawer layout and sends its rows to their actions:
 * terms of use, token setup and notification settings. Each row gets a small listener class that
 * calls back into this activity's package-private methods. The token row starts a TokenFlow with
 * this activity as its callback, so a failed setup comes back through erroConfigurarToken. Back
 * navigation and every options item close the screen directly.
 */
package com.norlevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.norlevik.activity.token.TokenFlow;
import com.norlevik.helpers.MenuLinkHelper;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.SingletonMenu;
import com.norlevik.utils.TokenFlowCallBack;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;

public class MenuConfiguracoesActivity extends BaseMenuDrawerActivity
		implements TokenFlowCallBack {

	private LinearLayout linearNotificacaoAplicativo, linearTermosUso,
			linearItoken;
	private TextView txtVersionApp;

	private View mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menulateral_activity);
		getSupportActionBar().setTitle(getString(R.string.configuracoes));

		// The settings layout is inflated with no parent and then added to content_frame of
		// menulateral_activity, so the drawer chrome from setContentView has to be in place first.
		LayoutInflater inflater = LayoutInflater.from(this);
		mView = inflater.inflate(R.layout.activity_menu_configuracao, null,
				false);
		ViewGroup frameLayout = (ViewGroup) findViewById(R.id.content_frame);
		frameLayout.addView(mView);
		menuLateral = SingletonMenu.getInstance();
		initialViews();

		// Registers the page view under "Configuracoes" and passes the saved state along to
		// TrackerUtil.
		TrackerUtil.registerPageVerifyingInstanceState(
				MenuConfiguracoesActivity.this, savedInstanceState,
				"Configuracoes");
	}

	private void initialViews() {
		linearNotificacaoAplicativo = (LinearLayout) mView
				.findViewById(R.id.linearNotificacaoAplicativo);
		linearTermosUso = (LinearLayout) mView
				.findViewById(R.id.linearTermosUso);
		linearItoken = (LinearLayout) mView.findViewById(R.id.linearItoken);
		txtVersionApp = (TextView) mView.findViewById(R.id.txtVersionApp);
		// The whole token section is hidden when ApplicationGeral reports isCredicard or the
		// logged-in card is an additional card.
		if (ApplicationGeral.getInstance().isCredicard()
				|| SingletonLogin.getInstance().isCartaoAdicional()) {
			LinearLayout linearHideToken = (LinearLayout) mView
					.findViewById(R.id.linearHideToken);
			linearHideToken.setVisibility(View.GONE);
		}
		// The notification row is hidden in every case, even though it still gets a listener
		// below.
		linearNotificacaoAplicativo.setVisibility(View.GONE);
		// The label puts "Versão " in front of the reported version, so a version of 3.1 reads
		// "Versão 3.1".
		txtVersionApp.setText("Versão " + Utils.getVersionApp(getApplicationContext()));

		linearTermosUso.setOnClickListener(new ClickTermosUso(this));
		linearItoken.setOnClickListener(new ClickIToken(this));
		linearNotificacaoAplicativo
				.setOnClickListener(new ClickNotificacaoAplicativo(this));

	}

	/**
	 * Sends a "select_row" analytics event before starting the token flow, so the tap is recorded
	 * even if the flow fails.
	 */
	final void openIToken() {
		EasyTracker easyTracker = EasyTracker.getInstance(getApplicationContext());

		easyTracker.send(MapBuilder.createEvent("ui_action", "select_row",
				"Menu_iTokenNoAplicativo", null).build());
		MenuLinkHelper menu = SingletonLogin.getInstance().getMenu();
		// TokenFlow gets the menu held by SingletonLogin and this activity, which also serves as
		// its TokenFlowCallBack.
		TokenFlow tokenFlow = new TokenFlow(MenuConfiguracoesActivity.this,
				menu, false);
		tokenFlow.execute();
	}

	final void openMenuNotificacao() {
		Intent menuNotificacao = new Intent(this,
				MenuNotificacaoActivity.class);
		startActivity(menuNotificacao);
	}

	/**
	 * Every options item, including the back icon set in configActionBar, is treated as a back
	 * press and reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}

	/**
	 * Finishes at once and does not call the base implementation.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void configActionBar(ActionBar actionBar) {
		actionBar.setIcon(R.drawable.ic_action_voltar);
	}

	/**
	 * Called by the token flow when setup fails, and shows the generic alert helper with the
	 * retry-later message.
	 */
	@Override
	public void erroConfigurarToken() {
		Utils.showAlertaGenericoComFinish(this,
				getString(R.string.erro_ao_configurar_o_token_por_favor_tente_novamente_mais_tarde));
	}
}
