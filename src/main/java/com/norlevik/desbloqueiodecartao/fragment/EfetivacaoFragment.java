/*
 * Screen that reports the CONFIRMACAO step. setupViews binds its three tappable rows and sets the
 * action bar title, and taps lead either to the digital invoice feature or back to the menu
 * through the activity's actionClickMenuItem. Invoice taps are tracked in Adobe and analytics.
 */
package com.norlevik.desbloqueiodecartao.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norlevik.activity.R;
import com.norlevik.desbloqueiodecartao.DesbloqueioDeCartaoActivity;
import com.norlevik.desbloqueiodecartao.enums.UnlockStep;
import com.norlevik.features.MenuManager;
import com.norlevik.tutorial.activity.TutorialHelper;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.FacebookUtils;
import com.norlevik.utils.Utils;

public class EfetivacaoFragment extends BaseDesbloqueioFragment implements View.OnClickListener {

	private LinearLayout goFaturaLayout;
	private LinearLayout cadastrarLayout;
	private LinearLayout inicioLayout;
	private DesbloqueioDeCartaoActivity activity;

	private View faturaLine;

	/**
	 * Any failure while binding, such as a missing view id, is only logged, and the views after
	 * the failing line stay unbound.
	 */
	private void bindViews(final View v) {
		try {
			inicioLayout = (LinearLayout) v.findViewById(R.id.linearInicio);
			inicioLayout.setOnClickListener(this);

			cadastrarLayout = (LinearLayout) v.findViewById(R.id.linearCadastrarFaturaDigital);
			cadastrarLayout.setOnClickListener(this);

			goFaturaLayout = (LinearLayout) v.findViewById(R.id.linearGoFaturaDigital);

			// When MenuManager reports faturaDigital unavailable, the divider and both invoice
			// rows are hidden. In that case goFaturaLayout gets no click listener, while
			// cadastrarLayout keeps its listener but is not visible.
			boolean faturaDigital = new MenuManager(getActivity()).isActionAvailable("faturaDigital");
			if (!faturaDigital) {
				faturaLine = v.findViewById(R.id.vLinhaFaturaDigital);
				faturaLine.setVisibility(View.GONE);
				goFaturaLayout.setVisibility(View.GONE);
				cadastrarLayout.setVisibility(View.GONE);
			} else {
				goFaturaLayout.setOnClickListener(this);
			}

		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
		}
	}

	private void trackAction(String gaAction, String adobeActionName) {
		AdobeMobileUtils.trackActionAdobe(adobeActionName, null);

		Utils.addAnalytics(getActivity(), "ui_action", "Pageview", gaAction, null);
	}

	/**
	 * Both navigation helpers hand a fixed menu index to the activity, so activity must already be
	 * set by setupViews.
	 */
	private void backToMenu() {
		activity.actionClickMenuItem(1);
	}

	private void openFaturaDigital() {
		activity.actionClickMenuItem(5);
	}

	@Override
	public UnlockStep getScreenState() {
		return UnlockStep.CONFIRMACAO;
	}

	@Override
	protected void setupViews(View v, Bundle savedInstanceState) {
		// The host must be a DesbloqueioDeCartaoActivity or this cast throws; activity is assigned
		// before any row can be clicked.
		activity = (DesbloqueioDeCartaoActivity) getActivity();

		bindViews(v);

		activity.getSupportActionBar().setTitle("efetivação");
	}

	@Override
	public void onClick(View view) {
		// The two invoice rows differ only in their analytics labels; the start row returns to the
		// menu without tracking.
		if (view.getId() == R.id.linearGoFaturaDigital) {
			trackAction("DesbloqueioCartao_Efetivacao_FaturaDigital_ViaWarning",
					"Desbloqueio de cartão > Fatura Digital > Via Warning efetivação");
			openFaturaDigital();
		} else if (view.getId() == R.id.linearCadastrarFaturaDigital) {
			trackAction("DesbloqueioCartao_Efetivacao_FaturaDigital_IrPara",
					"Desbloqueio de cartão > Fatura Digital > Via Ir para");
			openFaturaDigital();
		} else if (view.getId() == R.id.linearInicio) {
			backToMenu();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_desbloqueio_de_cartao_efetivacao, container, false);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Adobe state is sent on every resume, while the Facebook and Adjust events below fire
		// only on first creation.
		AdobeMobileUtils.trackStateAdobe("Desbloqueio de cartão > Efetivação", null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);	    
	    // A null state means first creation, so recreating the fragment does not log the events
	    // again; super runs first and may already have called setupViews.
	    if (savedInstanceState == null) {
	    	FacebookUtils.logEvent("Desbloqueio de cartão > Efetivação", getActivity());
	    	
	    	TutorialHelper.trackAdjustEvent(getActivity().getString(R.string.adjust_desbloqueio_cartao));
	    }
	}


}
