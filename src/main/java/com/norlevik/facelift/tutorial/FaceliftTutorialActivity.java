/*
 * Presents a tutorial menu inside the side-drawer layout whose buttons each open a screen with a
 * coach-mark overlay number passed in the "coach_mark" extra. The timeline, invoice and
 * card-detail buttons open TimeLineActivity with marks 1, 2 and 3, and the invoice-detail button
 * opens FaceliftFaturasActivity with mark 1. The shared tutorialStarted flag lets one tap start a
 * tutorial, and onResume clears it again. The static "veja como funciona" flag set in onCreate
 * decides where the back button leads.
 */
package com.norlevik.facelift.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlevik.activity.R;
import com.norlevik.facelift.fatura.FaceliftFaturasActivity;
import com.norlevik.timeline.TimeLineActivity;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;
import com.norlevik.views.FaceliftToolbar;

public class FaceliftTutorialActivity extends BaseMenuDrawerActivity{
	
	public static final String EXTRA_VEJA_COMO_FUNCIONA = "veja_como_funciona";
	/**
	 * Static, so it outlives this instance: it changes only when an intent carries the extra, and
	 * otherwise keeps whatever an earlier launch in the same process stored.
	 */
	private static boolean sIniciadoPorVejaComoFunciona = false;
	
	/**
	 * Set by the first handled tap so repeated taps cannot start several screens before this one
	 * is hidden; onResume clears it when the user comes back.
	 */
	boolean tutorialStarted = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setEnableChatIconOnActionBar(false);
		
		setContentView(R.layout.menulateral_activity);
		
		//Validar home ou vejaComoFunciona
		if(getIntent().hasExtra(EXTRA_VEJA_COMO_FUNCIONA)){
			setIniciadoPorVejaComoFunciona(getIntent().getBooleanExtra(EXTRA_VEJA_COMO_FUNCIONA, false));
		}
		
		LayoutInflater inflater = LayoutInflater.from(this);
		
		// Inflated without a parent and then added to the drawer layout's content frame, so the
		// tutorial sits inside the shared menu shell.
		View view = inflater.inflate(R.layout.facelift_activity_tutorial, null, false);
		
		ViewGroup frame = (ViewGroup)findViewById(R.id.content_frame);
		frame.addView(view);
		
		View btnFaturas = findViewById(R.id.tutorial_fatura);
		View btnDetalheFatura = findViewById(R.id.tutorial_detalhe_fatura);
		
		findViewById(R.id.tutorial_timeline).setOnClickListener(new TimeLineClickListener(this));
		btnFaturas.setOnClickListener(new FaturaClickListener(this));
		btnDetalheFatura.setOnClickListener(new DetalheFaturaClickListener(this));
		findViewById(R.id.tutorial_detalhe_cartao).setOnClickListener(new DetalheCartaoClickListener(this));
		
		// Users without invoices lose both invoice buttons; additional-card users also lose
		// invoice detail even when they have invoices.
		if(!SingletonLogin.getInstance().isUsuarioComFaturas()){
			btnFaturas.setVisibility(View.GONE);
			btnDetalheFatura.setVisibility(View.GONE);
		}
		if(SingletonLogin.getInstance().isCartaoAdicional()){
			btnDetalheFatura.setVisibility(View.GONE);
		}
		
		FaceliftToolbar toolbar = (FaceliftToolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.fl_tutorial_activity_title));
		toolbar.setDrawerButton(true, this);
		toolbar.setColor(getResources().getColor(R.color.facelift_default_color));
		toolbar.setBackground(getResources().getDrawable(R.drawable.border_actionbar));
		
		setMainScreen(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		tutorialStarted = false;
	}
	
	/**
	 * Builds the intent through the base class's main-activity helper and adds the coach-mark
	 * number that TimeLineActivity reads to pick its overlay.
	 */
	final void openTimeLineActivity(int coachMark) {
		Intent intent = getMainActivityIntent(this, TimeLineActivity.class);
		intent.putExtra("coach_mark", coachMark);
		startActivity(intent);
	}
	
	private static void setIniciadoPorVejaComoFunciona(boolean iniciadoPorVejaComoFunciona) {
		sIniciadoPorVejaComoFunciona = iniciadoPorVejaComoFunciona;
	}
	
	@Override
	public void onBackPressed() {
		// Starts the destination before calling super, which then closes this screen, so the user
		// lands on the timeline or the help screen rather than whatever was below.
		if(sIniciadoPorVejaComoFunciona){
			startMainActivity(TimeLineActivity.class);
		}else{
			startMainActivity(Utils.getHelpActivity());
		}
		super.onBackPressed();
	}
	
	static final class TimeLineClickListener implements View.OnClickListener {
		
		final FaceliftTutorialActivity activity;

		TimeLineClickListener(FaceliftTutorialActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if(!activity.tutorialStarted) {
				activity.tutorialStarted = true;
				TrackerUtil.registerAction(activity, "Tutorial>LinhaDoTempo");
				activity.openTimeLineActivity(1);
			}
		}
	}
	
	static final class FaturaClickListener implements View.OnClickListener{
		
		final FaceliftTutorialActivity activity;

		FaturaClickListener(FaceliftTutorialActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if(!activity.tutorialStarted) {
				activity.tutorialStarted = true;
				TrackerUtil.registerAction(activity, "Tutorial>Fatura");
				activity.openTimeLineActivity(2);
			}
		}
	}
	
	static final class DetalheFaturaClickListener implements View.OnClickListener{
		
		final FaceliftTutorialActivity activity;

		DetalheFaturaClickListener(FaceliftTutorialActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			if(!activity.tutorialStarted) {
				activity.tutorialStarted = true;
				TrackerUtil.registerAction(activity, "Tutorial>DetFatura");
				Intent intent = new Intent(activity, FaceliftFaturasActivity.class);
				intent.putExtra("coach_mark", 1);
				activity.startActivity(intent);
			}
		}
	}
	
	static final class DetalheCartaoClickListener implements View.OnClickListener{

		final FaceliftTutorialActivity activity;

		DetalheCartaoClickListener(FaceliftTutorialActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			if(!activity.tutorialStarted) {
				activity.tutorialStarted = true;
				TrackerUtil.registerAction(activity, "Tutorial>DetCartao");
				activity.openTimeLineActivity(3);
			}
		}
	}
}
