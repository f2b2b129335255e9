/*
 * Shows one credit-card invoice as a list with an optional summary card header, and routes the
 * card's PDF and payment actions. The host injects the invoice, its previous and next invoices,
 * the summary and the card id through setters and calls setupListView; onViewCreated also calls it
 * when the data is already present. Those five values are saved in onSaveInstanceState and, on
 * recreation, restored only into fields still null. Payment may pass through a confirmation
 * dialog, and its result is handled in onActivityResult. A scroll listener reports reaching the
 * top and the bottom of the list.
 */
package com.norlevik.facelift.fatura;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.norlevik.activity.R;
import com.norlevik.coachmark.OnInitListener;
import com.norlevik.faturadigital.ComprasParceladasActivity;
import com.norlevik.timeline.model.ParseTimeLine.FaturaModel;
import com.norlevik.timeline.model.ParseTimeLine.FaturaResumoModel;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.FaceliftPopupUtils;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.views.CardFaturaView;
import com.norlevik.views.CardFaturaListener;

import java.util.HashMap;
import java.util.Map;

public class DetalheFaturaFragment extends Fragment {

	private static final String BUNDLE_FATURA = "fatura";
	private static final String BUNDLE_FATURA_ANTERIOR = "fatura_anterior";
	private static final String BUNDLE_FATURA_PROXIMA = "fatura_proxima";
	private static final String BUNDLE_FATURA_RESUMO = "fatura_resumo";
	private static final String BUNDLE_ID_CARTAO = "idCartao";

	/**
	 * Request code that ties the payment activity's result back to onActivityResult.
	 */
	private static final int RC_PAGAMENTO = 100;

	/**
	 * Package-private, unlike its siblings, so other classes in this package can read it directly.
	 */
	FaturaModel mFatura;
	private FaturaModel mFaturaAnterior;
	private FaturaModel mFaturaProxima;
	private FaturaResumoModel mFaturaResumoModel;

	private String mIdCartao;
	/**
	 * True only between onViewCreated and onDestroyView; setupListView does nothing outside that
	 * window, when the ListView field would be unset or stale.
	 */
	private boolean mViewCreated;

	private OnInitListener coachMarkReadyListener;

	private ListView mListView;
	private CardFaturaView mCardFatura;

	/**
	 * Uses the current invoice's due date and the card id to open the PDF, so mFatura must be set.
	 */
	final void abrirFaturaPDF() {
		TrackerUtil.registerAction(getActivity(), "Pg_Fatura_FaturaPdf");
		FaturaUtils.showFaturaPDF(getActivity(), mFatura.getData_vencimento(),
				mIdCartao);
	}

	private CardFaturaListener getOnCardFaturaListener() {
		return new CardFaturaListener() {

			@Override
			public void onClickPDF() {
				abrirFaturaPDF();
			}

			@Override
			public void onClickGenerateCodePayment() {
				pagarFatura();
			}

		};
	}

	/**
	 * Checks run in order: automatic debit in the summary first, then the next invoice reporting
	 * the previous one as paid; either case asks for confirmation before opening payment,
	 * otherwise payment opens directly.
	 */
	final void pagarFatura() {
		TrackerUtil.registerAction(getActivity(), "Pg_Fatura_Gerar_cod_pg");
		if (mFaturaResumoModel != null
				&& mFaturaResumoModel.isDebitoAutomatico()) {
			showDialogConfirmStartPagamentoActivity(R.string.fl_fatura_em_debito_automatico);

		} else if (mFaturaProxima != null
				&& mFaturaProxima.isFaturaAnteriorPaga()) {
			showDialogConfirmStartPagamentoActivity(R.string.fl_fatura_ja_foi_paga);

		} else {
			startPagamentoActivity();
		}
	}

	/**
	 * Fills only fields that are still null, so values set through setters before the view was
	 * recreated win over the saved ones.
	 */
	private void populateMembersFromSavedState(Bundle savedState) {

		if (mIdCartao == null) {
			mIdCartao = savedState.getString(BUNDLE_ID_CARTAO);
		}

		if (mFaturaAnterior == null) {
			mFaturaAnterior = (FaturaModel) savedState
					.getSerializable(BUNDLE_FATURA_ANTERIOR);
		}

		if (mFatura == null) {
			mFatura = (FaturaModel) savedState.getSerializable(BUNDLE_FATURA);
		}

		if (mFaturaProxima == null) {
			mFaturaProxima = (FaturaModel) savedState
					.getSerializable(BUNDLE_FATURA_PROXIMA);
		}

		if (mFaturaResumoModel == null) {
			mFaturaResumoModel = (FaturaResumoModel) savedState
					.getSerializable(BUNDLE_FATURA_RESUMO);
		}

	}

	private void showDialogConfirmStartPagamentoActivity(int msg) {

		String mensagem = getActivity().getString(msg);
		String buttonPositive = getActivity().getString(
				R.string.fl_fatura_gerar_codigo);
		// Only the positive button starts payment; the neutral button is given a null action.
		Runnable runnableConfirm = new Runnable() {
			@Override
			public void run() {
				startPagamentoActivity();
			}
		};
		String buttonNeutral = getActivity().getString(R.string.cancelar_menu);
		DialogUtis.alertDialogConfirm(getActivity(), -1, null, mensagem,
				buttonPositive, runnableConfirm, buttonNeutral, null);
	}

	private void showErroNaoHaBoleto(String msgError) {
		FaceliftPopupUtils popup = new FaceliftPopupUtils(getActivity());
		popup.show(msgError, null);
	}

	final void startPagamentoActivity() {
		Intent i = new Intent(getActivity(),
				FaceliftPagamentoFaturaActivity.class);
		i.putExtra("id_cartao", mIdCartao);
		startActivityForResult(i, RC_PAGAMENTO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled; a cancelled payment shows nothing.
		if (requestCode == RC_PAGAMENTO && resultCode == FragmentActivity.RESULT_OK) {

			boolean erroBoleto = data.getBooleanExtra("naoHaBoleto", false);
			boolean boleto422 = data.getBooleanExtra("erro422Boleto", false);

			// The naoHaBoleto flag wins over erro422Boleto when both are true.
			if (erroBoleto) {
				showErroNaoHaBoleto(getString(R.string.msg_erro_generica));
			} else if (boleto422) {
				showErroNaoHaBoleto(getString(R.string.fl_error_cortina_boleto_422));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.facelift_fragment_detalhe_fatura,
				container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared here so a later setupListView call from the host does not touch the destroyed
		// ListView.
		mViewCreated = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the same five values that populateMembersFromSavedState restores, under matching
		// keys.
		outState.putString(BUNDLE_ID_CARTAO, mIdCartao);
		outState.putSerializable(BUNDLE_FATURA_ANTERIOR, mFaturaAnterior);
		outState.putSerializable(BUNDLE_FATURA, mFatura);
		outState.putSerializable(BUNDLE_FATURA_PROXIMA, mFaturaProxima);
		outState.putSerializable(BUNDLE_FATURA_RESUMO, mFaturaResumoModel);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mViewCreated = true;

		mListView = (ListView) view.findViewById(R.id.listView);
		mListView
				.setOnScrollListener(new OnScrollListenerTracker());

		// Restoring happens before the setup check so a recreated fragment can rebuild its list
		// from the saved data.
		if (savedInstanceState != null) {
			populateMembersFromSavedState(savedInstanceState);
		}

		// Builds the list right away for an additional card, or once both the invoice and the
		// summary are known; otherwise the list stays empty until setupListView is called.
		if (SingletonLogin.getInstance().isCartaoAdicional()
				|| (mFatura != null && mFaturaResumoModel != null)) {
			setupListView();
		}

		// The coach mark listener gets the root view only after setupListView has had its chance
		// to run.
		if (coachMarkReadyListener != null) {
			coachMarkReadyListener.onInit((ViewGroup) getView());
		}

	}

	public void setCoachMarkListener(OnInitListener coachMarkReadyListener) {
		this.coachMarkReadyListener = coachMarkReadyListener;
	}

	public void setFatura(FaturaModel fatura) {
		this.mFatura = fatura;
	}

	public void setFaturaAnterior(FaturaModel faturaPrincipalAnterior) {
		this.mFaturaAnterior = faturaPrincipalAnterior;
	}

	public void setFaturaProxima(FaturaModel faturaPrincipalProxima) {
		this.mFaturaProxima = faturaPrincipalProxima;
	}

	public void setFaturaResumo(FaturaResumoModel faturaResumoModel) {
		this.mFaturaResumoModel = faturaResumoModel;
	}

	public void setIdCartao(String idCartao) {
		this.mIdCartao = idCartao;
	}

	private class OnScrollListenerTracker implements OnScrollListener {

		/**
		 * Two-state flag: 0 means the next event to report is reaching the top, 1 means reaching
		 * the bottom; each report flips it.
		 */
		private int lastItemTop = 0;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Controle para verificar se foi chego ao top ou final da view
			if (totalItemCount == 0) {
				return;
			}

			// Example: with 30 rows, first visible 0 sends "inicio" and sets 1; later, first
			// visible 22 with 8 visible gives 30 >= 30, sends "fim" and resets to 0, so each event
			// fires once per trip.
			if (lastItemTop == 0 && firstVisibleItem == 0) {
				lastItemTop = 1;
				Map<String, Object> dados = new HashMap<String, Object>();
				dados.put("fl.scrollTo", "inicio");
				TrackerUtil.registerAction(getActivity(),
						"Pg_fatura_lancamentos_Scroll", dados);
			} else if (lastItemTop == 1
					&& firstVisibleItem + visibleItemCount >= totalItemCount) {
				lastItemTop = 0;
				Map<String, Object> dados = new HashMap<String, Object>();
				dados.put("fl.scrollTo", "fim");
				TrackerUtil.registerAction(getActivity(),
						"Pg_fatura_lancamentos_Scroll", dados);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

	}

	public void setupListView() {

		if (!mViewCreated) {
			return;
		}

		// Removes the previous card before building a new one, so repeated calls do not stack
		// headers.
		if (mCardFatura != null) {
			mListView.removeHeaderView(mCardFatura);
		}

		// The provider decides isAdicional; for an additional card no summary card header is
		// added.
		DetalheFaturaDataProvider dataProvider = new DetalheFaturaTitularDataProvider(
				mFaturaResumoModel, mFaturaAnterior, mFatura, mFaturaProxima);

		if (!dataProvider.isAdicional()) {
			mCardFatura = new CardFaturaView(getActivity(), mFatura, mFaturaProxima, mFaturaResumoModel);
			mCardFatura.setOnCardFaturaListener(getOnCardFaturaListener());
			mListView.addHeaderView(mCardFatura);
		}

		DetalheFaturaListBuilder listBuilder = new DetalheFaturaListBuilder(getActivity(), dataProvider);
		DetalheFaturaAdapter adapter = new DetalheFaturaAdapter(getActivity(), listBuilder.build());

		// Set before setAdapter so footer rows get the listener when first built; a click passes
		// the current invoice to the installments screen.
		adapter.setOnClickFooter(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(v.getContext(),
						ComprasParceladasActivity.class);
				i.putExtra("fatura", mFatura);
				startActivity(i);
				TrackerUtil.registerAction(v.getContext(),
						"Pg_Fatura_compras_parc");
			}
		});

		// A new adapter replaces the old one on each call, rebuilding all rows from the current
		// fields.
		mListView.setAdapter(adapter);
	}

}
