/*
 * Home screen that loads the current card's timeline and fills the limit header and the timeline
 * pager. onCreate wires the header buttons, reads the current card from SingletonLogin and calls
 * callApi. TimeLineAsyncManager answers through the TimeLineAsyncCallbacks methods. A fresh reply
 * and a cached reply both go to onPostExecuteSuccess, which adopts a card, stores the card list,
 * fills the header and pager, then offers coach marks and the notification prompt. A failure shows
 * the error view, whose retry calls callApi again. Picking another card in onActivityResult
 * reloads the timeline the same way.
 */
package com.norlevik.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlevik.activity.ContextMenuLoggedHomeActivity;
import com.norlevik.activity.R;
import com.norlevik.coachmark.CardDetailCoachMark;
import com.norlevik.coachmark.CoachMark;
import com.norlevik.coachmark.CoachMarkListener;
import com.norlevik.coachmark.CoachMarkManager;
import com.norlevik.coachmark.NextBillCoachMark;
import com.norlevik.coachmark.OnInitListener;
import com.norlevik.coachmark.TimelineCoachMark;
import com.norlevik.component.CustomCardSelectActivity;
import com.norlevik.facelift.tutorial.FaceliftTutorialActivity;
import com.norlevik.localnotification.utils.LocalNotificationUtils;
import com.norlevik.model.CardModel;
import com.norlevik.timeline.model.ParseTimeLine.LimitesModel;
import com.norlevik.timeline.model.ParseTimeLine.TimeLineModel;
import com.norlevik.timeline.view.ViewHeaderLimite;
import com.norlevik.timeline.view.ViewPagerTimeline;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.MoneyUtils;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;
import com.norlevik.views.ErrorRetryListener;
import com.norlevik.views.GenericErrorView;
import com.norlevik.views.TabbarMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Home after login: the limit header above the two tabs (timeline and bills) of the current card,
 * loaded from the service with the cached copy as fallback.
 */
public class TimeLineActivity extends BaseMenuDrawerActivity implements TimeLineAsyncManager.TimeLineAsyncCallbacks {

	public static final String EXTRA_HABILITA_TOKEN = "habilitaToken";
	public static final String EXTRA_MENSAGEM_TOKEN = "mensagemToken";
	/**
	 * Sent by the tutorial: 1 timeline, 2 bills tab, 3 card detail.
	 */
	public static final String EXTRA_COACH_MARK = "coach_mark";

	/**
	 * Values of EXTRA_COACH_MARK; an absent extra reads as 0, which means the screen was not
	 * opened by the tutorial.
	 */
	private static final int COACH_MARK_TIMELINE = 1;
	private static final int COACH_MARK_FATURA = 2;
	private static final int COACH_MARK_DETALHE_CARTAO = 3;
	/**
	 * Request code that onActivityResult matches for the card picker.
	 */
	private static final int MY_CARD_SELECT_REQUEST_CODE = 200;

	ViewPagerTimeline mViewPagerTimeline;
	ViewHeaderLimite mViewHeaderLimite;
	CoachMarkManager mCoachMarkManager;
	GenericErrorView mGenericErrorView;
	TimeLineModel mTimeLineModel;
	CardModel mCard;
	private View mRoot;
	/**
	 * Login count at which the reminder prompt was last offered, so it is offered once per login.
	 */
	private static int sAcessoPromptNotificacao = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menulateral_activity);
		mRoot = LayoutInflater.from(this).inflate(R.layout.activity_time_line, null, false);
		((ViewGroup) findViewById(R.id.content_frame)).addView(mRoot);

		configureMenuTabbar(1, (TabbarMenu) findViewById(R.id.tabbar_menu));
		mGenericErrorView = (GenericErrorView) findViewById(R.id.generic_error);
		mViewHeaderLimite = new ViewHeaderLimite(mRoot);

		// A tutorial coach mark that finishes sends the user back to the tutorial.
		mCoachMarkManager = new CoachMarkManager(this, new CoachMarkListener() {
			@Override
			public void onStarted(CoachMark coachMark) {
			}

			@Override
			public void onFinished(CoachMark coachMark) {
				if (coachMark.hasBill()) {
					TimeLineActivity.this.finish();
				}
			}
		});

		mViewPagerTimeline = new ViewPagerTimeline(this, new OnInitListener() {
			@Override
			public void onInit(ViewGroup group) {
				// The pager reports its page group here; showNextBillCoachMarkIfNeeded ignores a
				// null group.
				showNextBillCoachMarkIfNeeded(group);
			}
		});

		findViewById(R.id.button_context).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TrackerUtil.registerAction(v.getContext(), "Header > Botão de contexto");
				Intent intent = new Intent(TimeLineActivity.this, ContextMenuLoggedHomeActivity.class);
				// False until the first reply has set mTimeLineModel, so the button works before
				// loading ends.
				intent.putExtra(ContextMenuLoggedHomeActivity.EXTRA_FATURA_SEM_LANCAMENTO,
						mTimeLineModel != null && mTimeLineModel.isCartaoSemLancamentosEmFaturas());
				startActivity(intent);
			}
		});
		findViewById(R.id.textIconView_listaCartoes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TimeLineActivity.this, CustomCardSelectActivity.class);
				// Uses the list stored by onPostExecuteSuccess; before the first reply it may be
				// unset.
				intent.putExtra("list", SingletonLogin.getInstance().getCartoes());
				startActivityForResult(intent, MY_CARD_SELECT_REQUEST_CODE);
			}
		});
		findViewById(R.id.textIconView_collapse).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPagerTimeline.resetTimelineState(0);
			}
		});

		// The token flow opens the home with its message when the token cannot be enabled.
		if (savedInstanceState == null && "N".equals(getIntent().getStringExtra(EXTRA_HABILITA_TOKEN))
				&& getIntent().getStringExtra(EXTRA_MENSAGEM_TOKEN) != null) {
			DialogUtis.alertDialogConfirm(this, -1, null, getIntent().getStringExtra(EXTRA_MENSAGEM_TOKEN),
					getString(R.string.ok), null, null, null);
		}
		TrackerUtil.registerPageVerifyingInstanceState(this, savedInstanceState, "Inicio");
		setMainScreen(true);

		// May be null on the first home after login; callApi then asks for the default card.
		mCard = SingletonLogin.getInstance().getCartaoAtual();
		callApi();
	}

	final int getCoachMarkExtra() {
		// 0 when the extra is absent.
		return getIntent().getIntExtra(EXTRA_COACH_MARK, 0);
	}

	/**
	 * Without a current card the service picks the default one and the card comes from the reply.
	 */
	final void callApi() {
		// Hides the error view of an earlier failed attempt, so a retry starts from a clean
		// screen.
		mGenericErrorView.setVisibility(View.GONE);
		// With no card, an empty id and a null final are sent.
		String idCartao = mCard != null ? mCard.getIdCartao() : "";
		String finalCartao = mCard != null ? mCard.getFinalCard() : null;
		new TimeLineAsyncManager(this, idCartao, finalCartao, SingletonLogin.getInstance().getSecurePreferencesCardKey())
				.obterTimeLine(this);
	}

	@Override
	public void onPreExecute() {
		DialogUtis.showProgress(this);
	}

	@Override
	public void onPostExecuteSuccess(TimeLineModel timelineModel, List<CardModel> cards) {
		DialogUtis.hideProgress(this);
		// The progress dialog is hidden before this check, so it is not left open when the
		// activity is closing.
		if (isFinishing()) {
			return;
		}
		// The first card of the reply is adopted only when none was selected.
		if (mCard == null && cards != null && !cards.isEmpty()) {
			mCard = cards.get(0);
			SingletonLogin.getInstance().setCartaoAtual(mCard);
		}
		// The stored card list is replaced only when the reply brings cards; a null or empty list
		// keeps the previous one.
		if (cards != null && !cards.isEmpty()) {
			SingletonLogin.getInstance().setCartoes(new ArrayList<CardModel>(cards));
		}
		// Must be set before setupHeader, which reads the limits from it.
		mTimeLineModel = timelineModel;

		setupHeader();
		mViewPagerTimeline.updateTimeLine(mTimeLineModel, mCard);
		LocalNotificationUtils.atualizaStatusLNFechamentoFatura(this, mTimeLineModel, mCard);

		showCoachMarkIfNeeded();
		showNotificationPromptIfNeeded();
	}

	@Override
	public void onPostExecuteCache(TimeLineModel timeLineModelCache, List<CardModel> cards) {
		// Cached data takes the same path as a fresh reply, including the coach marks and the
		// prompt.
		onPostExecuteSuccess(timeLineModelCache, cards);
	}

	@Override
	public void onPostExecuteFailure() {
		DialogUtis.hideProgress(this);
		mViewHeaderLimite.showErroDeRetorno();
		mGenericErrorView.setVisibility(View.VISIBLE);
		// The retry listener is set again on each failure; callApi hides the view again.
		mGenericErrorView.setOnErrorListener(new ErrorRetryListener() {
			@Override
			public void onTryAgain() {
				callApi();
			}
		});
	}

	/**
	 * Card name and number, the limit ring, due and best purchase days, and the card switch when
	 * there is more than one card.
	 */
	final void setupHeader() {
		if (mCard != null) {
			((TextView) findViewById(R.id.textView_cartaoHome)).setText(mCard.getNomeCartao() + " final " + mCard.getFinalCard());
		}
		List<CardModel> cartoes = SingletonLogin.getInstance().getCartoes();
		// The card switch shows only for two or more cards; with one card, or no list, it is
		// hidden.
		findViewById(R.id.textIconView_listaCartoes).setVisibility(cartoes != null && cartoes.size() > 1 ? View.VISIBLE : View.GONE);

		LimitesModel limites = mTimeLineModel.getLimites();
		if (limites == null) {
			mViewHeaderLimite.showErroDeRetorno();
		} else if (LimitesModel.LIMITE_FLEXIVEL.equalsIgnoreCase(limites.getTipo_limite())) {
			mViewHeaderLimite.showLimiteFlexivel();
		} else {
			// Used amount first, then the total limit.
			mViewHeaderLimite.showLimiteDisponivel(MoneyUtils.getDouble(String.valueOf(limites.getLimite_credito_utilizado_valor())),
					MoneyUtils.getDouble(String.valueOf(limites.getLimite_credito_valor())));
		}
		// Runs for all three header states, including the error one.
		mViewHeaderLimite.animateProgress();

		// Without limits the due day and best day texts are left as they were.
		if (limites != null) {
			((TextView) findViewById(R.id.textView_vencimentoHome)).setText(getString(R.string.home_vencimento_todo_dia, limites.getDia_vencimento()));
			((TextView) findViewById(R.id.textView_melhorDiaHome)).setText(getString(R.string.home_melhor_dia_compra, limites.getMelhor_dia()));
		}
	}

	/**
	 * The tutorial's request forces its coach mark; otherwise the timeline one shows until seen.
	 */
	final void showCoachMarkIfNeeded() {
		int coachMark = getCoachMarkExtra();
		ViewGroup root = (ViewGroup) mRoot;
		// Only moves to the bills page; the bills coach mark is left to
		// showNextBillCoachMarkIfNeeded.
		if (coachMark == COACH_MARK_FATURA) {
			mViewPagerTimeline.setCurrentItem(TimeLinePagerAdapter.POSITION_FATURAS);
		} else if (coachMark == COACH_MARK_DETALHE_CARTAO) {
			// The limit part is hidden when there are no limits or the limit is flexible, matching
			// the header.
			boolean hideLimit = mTimeLineModel.getLimites() == null
					|| LimitesModel.LIMITE_FLEXIVEL.equalsIgnoreCase(mTimeLineModel.getLimites().getTipo_limite());
			mCoachMarkManager.show("coachmark_detalhe_cartao", new CardDetailCoachMark(root, true, hideLimit));
		} else if (coachMark == COACH_MARK_TIMELINE || mCoachMarkManager.shouldShow("coachmark_timeline")) {
			mCoachMarkManager.show("coachmark_timeline", new TimelineCoachMark(root, coachMark == COACH_MARK_TIMELINE));
		}
	}

	final void showNextBillCoachMarkIfNeeded(ViewGroup faturaView) {
		boolean coachMark = getCoachMarkExtra() == COACH_MARK_FATURA;
		// Extra 2 forces the mark; otherwise shouldShow decides.
		if (faturaView != null && (coachMark || mCoachMarkManager.shouldShow("coachmark_proxima_fatura"))) {
			mCoachMarkManager.show("coachmark_proxima_fatura", new NextBillCoachMark((ViewGroup) mRoot, faturaView, coachMark));
		}
	}

	final void showNotificationPromptIfNeeded() {
		int acesso = Utils.getNumeroAcesso(getApplicationContext());
		// Returns when the prompt was already offered for this login count, or when the tutorial
		// opened the screen. For example, with count 5 the first reply passes and stores 5, and
		// later replies with 5 return. The static field lasts for the process, so recreating the
		// activity does not offer the prompt again.
		if (acesso == sAcessoPromptNotificacao || getCoachMarkExtra() != 0) {
			return;
		}
		// Stored before the check below, so the count is used up even when no dialog is shown.
		sAcessoPromptNotificacao = acesso;
		if (LocalNotificationUtils.isShowActiveNotification(getApplicationContext())) {
			DialogUtis.alertDialogConfirm(this, -1, null, getString(R.string.home_ativar_notificacao_msg),
					getString(R.string.home_ativar_notificacao_sim), new Runnable() {
						@Override
						public void run() {
							LocalNotificationUtils.setActiveNotification(getApplicationContext());
						}
					}, getString(R.string.home_ativar_notificacao_depois), new Runnable() {
						@Override
						public void run() {
							LocalNotificationUtils.setDecideAfterNotification(getApplicationContext());
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chosen card becomes the current card and its timeline is loaded.
		if (requestCode == MY_CARD_SELECT_REQUEST_CODE && resultCode == RESULT_OK) {
			// The picker returns the chosen card under "extra_info_cartao".
			mCard = (CardModel) data.getSerializableExtra("extra_info_cartao");
			SingletonLogin.getInstance().setCartaoAtual(mCard);
			callApi();
		}
	}

	/**
	 * An active coach mark takes the back press; a home opened by the tutorial returns to it.
	 */
	@Override
	public void onBackPressed() {
		if (mCoachMarkManager != null && mCoachMarkManager.isActive()) {
			mCoachMarkManager.goBack();
		} else if (getCoachMarkExtra() != 0) {
			Intent intent = new Intent(this, FaceliftTutorialActivity.class);
			// Brings an existing tutorial activity in the task to the front instead of stacking a
			// new one; this screen then finishes.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}
}
