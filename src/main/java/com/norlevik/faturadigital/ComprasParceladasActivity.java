/*
 * Lists the current card's installment purchases over a window of 3, 6, 9 or 12 months, starting
 * at the invoice's due month. onStart either fetches through MyAsyncTask or reuses a cached model.
 * CallBack then stores the result and fills the list, shows an "empty" dialog that closes the
 * screen, or shows a retry error layer. Card, invoice and result are saved in the instance state,
 * so a recreated screen redraws without a new request. A header spinner inside the list picks the
 * window, and a toolbar filter icon toggles that header through OnItemClick.
 */
package com.norlevik.faturadigital;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.analytics.tracking.android.Log;
import com.norlevik.activity.R;
import com.norlevik.facelift.fatura.DetalheFaturaAdapter;
import com.norlevik.facelift.fatura.ListItem;
import com.norlevik.faturadigital.model.comprasparceladas.ComprasParceladasModel;
import com.norlevik.faturadigital.model.comprasparceladas.ObterComprasParceladasModel;
import com.norlevik.model.CardModel;
import com.norlevik.model.CardModel.GradienteCartaoModel;
import com.norlevik.timeline.model.ParseTimeLine.FaturaModel;
import com.norlevik.utils.DataUtils;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.DialogUtis.OnClickDialog;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;
import com.norlevik.utils.sync.MyAsyncTask;
import com.norlevik.utils.sync.ServicesCallBack;
import com.norlevik.views.ErrorRetryListener;
import com.norlevik.views.FaceliftToolbar;
import com.norlevik.views.GenericErrorView;

import java.util.Calendar;
import java.util.List;

public class ComprasParceladasActivity extends Activity{
	
	private static final String EXTRA_COMPRAS_PARC = "compras_parceladas";
	public static final String EXTRA_CARD = "card";
	public static final String EXTRA_FATURA = "fatura";
	
	private CardModel mCard;
	private FaturaModel mFatura;
	
	HeaderView header;
	ListView mListView;
	FaceliftToolbar mToolbar;
	GenericErrorView mGenericErrorView;
	
	/**
	 * Null until a request succeeds; onStart uses null to decide whether to fetch or just rebuild
	 * the list.
	 */
	ComprasParceladasModel mComprasParc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menulateral_activity);
	
		LayoutInflater inflater = LayoutInflater.from(this);
		View content = inflater.inflate(R.layout.activity_compras_parceladas, null, false);
		ViewGroup frame = (ViewGroup)findViewById(R.id.content_frame);
		frame.addView(content);
		
		this.getActionBar().hide();
		
		header = new HeaderView(this, this);
		mListView = (ListView) content.findViewById(R.id.listView);
		
		header = new HeaderView(this, this);
		// Added as a list header, so the period spinner scrolls with the purchases instead of
		// staying fixed.
		mListView.addHeaderView(header);
		
		mToolbar = (FaceliftToolbar) content.findViewById(R.id.toolbar);
		mToolbar.setBackButton(true, this);
		mToolbar.setTitle(getString(R.string.compras_parceladas_title));
		// A filled icon means the header is visible and an outline icon means it is hidden;
		// OnItemClick swaps them on every toggle.
		mToolbar.addActionIcon(header.isHeaderShowing() ? R.string.icon_ico_full_filtro : R.string.icon_ico_outline_filtro, new OnItemClick(this));
		
		mGenericErrorView = (GenericErrorView) findViewById(R.id.generic_error);
		
		if(savedInstanceState != null){
			mCard = (CardModel)savedInstanceState.getSerializable(EXTRA_CARD);
			mFatura = (FaturaModel)savedInstanceState.getSerializable(EXTRA_FATURA);
			mComprasParc = (ComprasParceladasModel)savedInstanceState.getSerializable(EXTRA_COMPRAS_PARC);
		} else {
			mCard = SingletonLogin.getInstance().getCartaoAtual();
			mFatura = (FaturaModel)getIntent().getSerializableExtra(EXTRA_FATURA);
			TrackerUtil.registerAction(this, "Compras_parceladas");
		}
		
		setupGradienteHeader();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(EXTRA_CARD, mCard);
		outState.putSerializable(EXTRA_FATURA, mFatura);
		outState.putSerializable(EXTRA_COMPRAS_PARC, mComprasParc);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to the foreground, so a cached result is only redrawn
		// rather than requested again.
		if(mComprasParc == null){
			callApi(3);
		} else {
			setupListView();
		}
	}
	
	/**
	 * The window starts at the invoice due month and ends monthsToAdd-1 months later, both as
	 * yyyy-MM. For example, a due date in November with 3 gives November to January of the next
	 * year, since Calendar.add carries into the year. Requires mFatura and mCard to be set.
	 */
	final void callApi(int monthsToAdd){
		Calendar cal = Calendar.getInstance();
		cal.setTime(DataUtils.getDate(mFatura.getData_vencimento(), "yyyy-MM-dd"));
		
		String dataInicial = DataUtils.formatDate(cal.getTime(), "yyyy-MM");
		cal.add(Calendar.MONTH, monthsToAdd-1);
		String dataFinal = DataUtils.formatDate(cal.getTime(), "yyyy-MM");
		
		new MyAsyncTask(this, new CallBack(this)).execute("ObterComprasParceladasNorlevik", mCard.getIdCartao(), dataInicial, dataFinal);
	}
	
	final void showDialogSemComprasParceladas() {
		// Pressing OK finishes the activity, because there is nothing to list.
		DialogUtis.mostrarDialogErro(this, R.string.compras_parceladas_empty_error, R.string.cv_ok_entendi, new OnClickDialog(){
			@Override
			public void onPositive() {
				finish();
			}
		});
	}
	
	final void showLayerError() {
		mGenericErrorView.setVisibility(View.VISIBLE);
		// Removes the filter icon while the error layer is up so the header cannot be toggled over
		// it.
		mToolbar.clearActionIcons();
		mGenericErrorView.setOnErrorListener(new ErrorRetryListener() {
			
			@Override
			public void onTryAgain() {
				mGenericErrorView.setVisibility(View.GONE);
				mToolbar.addActionIcon(header.isHeaderShowing() ? R.string.icon_ico_full_filtro : R.string.icon_ico_outline_filtro, new OnItemClick(ComprasParceladasActivity.this));
				// A retry always asks for 3 months, whatever the spinner currently shows.
				callApi(3);
			}
		});
	}
	
	private void setupGradienteHeader() {
		// Without a gradient the toolbar keeps the layout's own background.
		if(mCard.getGradienteCartao() != null){
			GradienteCartaoModel gradiente = mCard.getGradienteCartao();
			Drawable draw = com.norlevik.utils.Utils.getGradientBackground(gradiente.getStartColor(), gradiente.getEndColor());
			mToolbar.setBackground(draw);
		}
	}
	
	public void setupListView(){
		// Each call builds a new item list and adapter, replacing whatever the list showed before.
		ComprasParceladasListBuilder builder = new ComprasParceladasListBuilder(this, mComprasParc);
		List<ListItem> list = builder.build();
		ListAdapter mAdapter = new DetalheFaturaAdapter(this, list);
		mListView.setAdapter(mAdapter);
	}
	
	static class CallBack implements ServicesCallBack {

		final ComprasParceladasActivity activity;

		CallBack(ComprasParceladasActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onPreExecute() {
			DialogUtis.showProgress(activity);
		}

		@Override
		public void onPostExecute(String json) {
			// The progress dialog is hidden before parsing, so it also closes on every failure
			// path.
			DialogUtis.hideProgress();
			try {
				ObterComprasParceladasModel model = com.norlevik.utils.Utils.buildGson().fromJson(json, ObterComprasParceladasModel.class);
				// Only a non-empty list of entries counts as success; an empty or absent list
				// falls through to the "no purchases" check.
				if(model.getComprasParceladas() != null && model.getComprasParceladas().getLancamentos() != null && !model.getComprasParceladas().getLancamentos().isEmpty()) {
					activity.mComprasParc = model.getComprasParceladas();
					activity.setupListView();
					return;
				} else if(model.hasNoComprasParceladas()) {
					activity.showDialogSemComprasParceladas();
					return;
				}
			} catch(Exception e) {
				Log.e(e);
			}
			activity.showLayerError();
		}
	}
	
	public static class HeaderView extends LinearLayout {

		final ComprasParceladasActivity activity;

		private Spinner mSpinner;
		private RelativeLayout mContainer;

		public HeaderView(final ComprasParceladasActivity activity, Context context) {
			super(context);
			this.activity = activity;
			inflate(getContext(), R.layout.item_header_compras_parceladas, this);

			mSpinner = (Spinner) findViewById(R.id.spinner);
			mContainer = (RelativeLayout) findViewById(R.id.spinner_container);

			ArrayAdapter adapter = ArrayAdapter.createFromResource(
					getContext(),
					R.array.compras_parceladas_meses_array,
					R.layout.item_spinner_view);
			mSpinner.setAdapter(adapter);

			mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				// Starts at 0 so the spinner's first automatic selection of position 0 does not
				// repeat the 3-month request onStart already made.
				int lastItemSelected = 0;
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					if(this.lastItemSelected != position) {
						// Position p asks for (p+1)*3 months: 0 gives 3, 1 gives 6, 2 gives 9 and
						// 3 gives 12.
						activity.callApi((position + 1) * 3);
						trackearSpinner(position);
						this.lastItemSelected = position;
					}
				}
				
				private void trackearSpinner(int pos) {
					String trackName = null;
					// Positions outside 0..3 leave trackName null.
					switch (pos) {
					case 0:
						trackName = "Compras_parceladas_3_m";
						break;
					case 1:
						trackName = "Compras_parceladas_6_m";
						break;
					case 2:
						trackName = "Compras_parceladas_9_m";
						break;
					case 3:
						trackName = "Compras_parceladas_12_m";
						break;
					}
					TrackerUtil.registerAction(activity.getBaseContext(), trackName);
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
		}

		public void hideHeader() {
			mContainer.setVisibility(View.GONE);
		}

		public boolean isHeaderShowing() {
			return mContainer.getVisibility() == View.VISIBLE;
		}

		public void showHeader() {
			mContainer.setVisibility(View.VISIBLE);
		}

	}
	
	static class OnItemClick implements View.OnClickListener{
		
		private static final int HIDE_ANIMATION_DURATION = 150;
		private static final int SHOW_ANIMATION_DURATION = 350;
		private static final int FIRST_ITEM_TO_INIT_SCROLL = 15;
		
		final ComprasParceladasActivity activity;

		OnItemClick(ComprasParceladasActivity activity) {
			this.activity = activity;
		}

		/**
		 * Toggles the period header while keeping the list from jumping. Callers need at least one
		 * visible child, because getChildAt(0) is read when the list is not at the top.
		 */
		@Override
		public void onClick(View v) {
			final int firstVisiblePosition = activity.mListView.getFirstVisiblePosition();
			if(activity.header.isHeaderShowing()){
				// With the header on screen, the list first scrolls item 1 to the top over 150 ms
				// and collapses the header only after that. The header therefore slides away
				// instead of vanishing under the user.
				if(firstVisiblePosition == 0) {
					activity.mListView.smoothScrollToPositionFromTop(1, 0, HIDE_ANIMATION_DURATION);
					activity.mListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							activity.header.hideHeader();
							activity.mListView.setSelectionFromTop(1, 0);
						}
					}, HIDE_ANIMATION_DURATION);
				} else {
					// The header is already scrolled off, so it is hidden at once and the first
					// visible row is pinned at its current offset to keep the content still.
					activity.header.hideHeader();
					int top = activity.mListView.getChildAt(0).getTop();
					activity.mListView.setSelectionFromTop(firstVisiblePosition, top);
				}
				activity.mToolbar.clearActionIcons();
				activity.mToolbar.addActionIcon(R.string.icon_ico_outline_filtro, this);
			} else {
				activity.header.showHeader();
				// From deep in the list (past row 15) it jumps to row 15 first, so the smooth
				// scroll back to the header stays short.
				if(firstVisiblePosition > FIRST_ITEM_TO_INIT_SCROLL) {
					activity.mListView.setSelection(FIRST_ITEM_TO_INIT_SCROLL);
				} else {
					int top = activity.mListView.getChildAt(0).getTop();
					activity.mListView.setSelectionFromTop(firstVisiblePosition, top);
				}
				
				// At the top, the list is pinned at item 1 and then scrolls to the header 50 ms
				// later over 350 ms. This lets the newly shown header animate into view rather
				// than appear in place.
				if(firstVisiblePosition == 0) {
					activity.mListView.setSelectionFromTop(1, 0);
					activity.mListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							activity.mListView.smoothScrollToPositionFromTop(0, 0, SHOW_ANIMATION_DURATION);
						}
					}, 50);
				} else {
					activity.mListView.smoothScrollToPositionFromTop(0, 0, SHOW_ANIMATION_DURATION);
				}
				
				activity.mToolbar.clearActionIcons();
				activity.mToolbar.addActionIcon(R.string.icon_ico_full_filtro, this);
			}
		}
	}
	
}
