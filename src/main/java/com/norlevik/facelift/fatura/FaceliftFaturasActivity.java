/*
 * Shows a card's bills as pages in a ViewPager with sliding tabs under a toolbar coloured by the
 * card's gradient. A TimeLineModel is taken from saved state or the launching intent; if neither
 * has one, it is fetched through TimeLineAsyncManager, and the success callback builds the pager.
 * Card selection is shared with SingletonLogin: it is read at start, written when the fetch
 * supplies the first card, and written again when the user picks a card in
 * CustomCardSelectActivity, which triggers a fresh fetch. A CoachMarkManager overlays an invoice
 * coach mark on the first page and also takes over back presses while it is active.
 */
package com.norlevik.facelift.fatura;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlevik.activity.R;
import com.norlevik.component.CustomCardSelectActivity;
import com.norlevik.coachmark.CoachMark;
import com.norlevik.coachmark.CoachMarkListener;
import com.norlevik.coachmark.CoachMarkManager;
import com.norlevik.coachmark.InvoiceCoachMark;
import com.norlevik.coachmark.OnInitListener;
import com.norlevik.facelift.tutorial.FaceliftTutorialActivity;
import com.norlevik.model.CardModel;
import com.norlevik.timeline.TimeLineAsyncManager;
import com.norlevik.timeline.model.ParseTimeLine.RecebimentoFaturaModel;
import com.norlevik.timeline.model.ParseTimeLine.TimeLineModel;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.FinishedAwareActivity;
import com.norlevik.utils.MoneyUtils;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;
import com.norlevik.views.ErrorRetryListener;
import com.norlevik.views.FaceliftToolbar;
import com.norlevik.views.GenericErrorView;
import com.norlevik.views.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceliftFaturasActivity extends FragmentActivity implements FinishedAwareActivity {

    /**
     * Key for the serialized TimeLineModel, used both for the launching intent extra and for the
     * saved instance state bundle.
     */
    public static final String EXTRA_TIMELINE = "timeline";

    /**
     * String extra naming the page to open; only EXTRA_VALUE_PROXIMA changes the default,
     * selecting page 1.
     */
    public static final String EXTRA_SELECTED = "selected";
    public static final String EXTRA_VALUE_ATUAL = "atual";
    public static final String EXTRA_VALUE_PROXIMA = "proxima";

    /**
     * When the int extra under EXTRA_COACHMARK_KEY equals this value, the coach mark is forced and
     * a back press also brings FaceliftTutorialActivity to the front.
     */
    public static final int EXTRA_VALUE_COACHMARK_DETALHE_CARTAO = 1;

    /**
     * Matched in onActivityResult to recognise the result of the card picker started from the
     * toolbar icon.
     */
    private static final int MY_CARD_SELECT_REQUEST_CODE = 200;
    /**
     * Starts true and is cleared the first time the card icon is added, so repeated fetch
     * successes never add a second icon.
     */
    private boolean shownMenuCard = true;
    private static final String FLAG_YES = "S", FLAG_NO = "N";

    public static final String EXTRA_COACHMARK_KEY = "coach_mark";

    TimeLineModel mTimeLineModel;
    CardModel mCard;
    FaturasPagerAdapter mAdapter;

    ViewPager mViewPager;
    GenericErrorView mGenericErrorView;

    private CoachMarkManager mCoachMarkManager;
    private SlidingTabLayout mSlidingTabLayout;
    private FaceliftToolbar mToolbar;

    /**
     * Set in onDestroy and reported through isFinished.
     */
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.menulateral_activity);

        // Finishes the activity when a coach mark ends with hasBill() true; nothing is done on
        // start.
        mCoachMarkManager = new CoachMarkManager(this, new CoachMarkListener() {
            @Override
            public void onStarted(CoachMark coachMark) {

            }

            @Override
            public void onFinished(CoachMark coachMark) {
                if (coachMark.hasBill()) {
                    FaceliftFaturasActivity.this.finish();
                }
            }
        });

        LayoutInflater inflater = LayoutInflater.from(this);

        /** Add custom content view **/
        View root = inflater.inflate(R.layout.facelift_activity_faturas, null, /*attachToRoot*/false);
        final ViewGroup container = (ViewGroup) findViewById(R.id.content_frame);
        container.addView(root);

        mToolbar = (FaceliftToolbar) root.findViewById(R.id.toolbar);
        mToolbar.showBackButton(true, this);
        mToolbar.setTitle(getString(R.string.viewpager_faturas));

        mSlidingTabLayout = (SlidingTabLayout) root.findViewById(R.id.slidingTabLayout);
        mViewPager = (ViewPager) root.findViewById(R.id.viewPager);

        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.facelift_default_color));
        mSlidingTabLayout.setCustomTabView(R.layout.timeline_custom_tabview, R.id.tabview_text);
        mSlidingTabLayout.setDistributeEvenly(true);
        // Each page change restyles the tabs for the new position and records a tracker action for
        // it.
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setupTabLayoutColors();

                if (position == 0) { // Fatura atual
                    TrackerUtil.registerAction(getBaseContext(), "Pg_Fatura_FaturaAtual");

                    // The fragment or its view may not exist yet, so the coach mark is only shown,
                    // after a 300 ms delay, when page 0's view is available.
                    if(mAdapter.getFaturaFragmentAtual() != null && mAdapter.getFaturaFragmentAtual().getView() != null) {
                        showCoachMarkIfNeeded((ViewGroup) mAdapter.getFaturaFragmentAtual().getView(), 300);
                    }

                } else { // Fatura Proxima
                    TrackerUtil.registerAction(getBaseContext(), "Pg_Fatura_ProxFatura");
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        mGenericErrorView = (GenericErrorView) findViewById(R.id.generic_error);
        // May be null; callers then fall back to an empty card ID and setupViewPagerAdapter does
        // nothing.
        mCard = SingletonLogin.getInstance().getCartaoAtual();

        // Saved state is preferred over the intent, so a recreated activity keeps the model it
        // already loaded instead of the one it was launched with.
        if (state != null) {
            mTimeLineModel = (TimeLineModel) state.getSerializable(EXTRA_TIMELINE);
        } else {
            mTimeLineModel = (TimeLineModel) getIntent().getSerializableExtra(EXTRA_TIMELINE);
        }

        // With no model, a fetch starts; the pager is then built in the success callback rather
        // than below.
        if (mTimeLineModel == null) {
            final String idCartao = mCard != null ? mCard.getIdCartao() : "";
            callApi(null, idCartao);
        }

        setupGradienteHeader();

        // The header is coloured first whatever happens, but the pager and card menu are only
        // built here when a model is already in hand.
        if (mTimeLineModel != null) {

            setupViewPagerAdapter();

            shownMenuCartoes();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The int extra defaults to 0, so a missing key or missing extras yields false.
     */
    private boolean hasCoachMarkIntent() {
        return getIntent().getExtras() != null && getIntent().getExtras().getInt(EXTRA_COACHMARK_KEY, 0) == EXTRA_VALUE_COACHMARK_DETALHE_CARTAO;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Takes the card returned by the picker, makes it the current card everywhere, recolours
        // the header and reloads the timeline for it.
        if (requestCode == MY_CARD_SELECT_REQUEST_CODE && resultCode == RESULT_OK) {
            CardModel selectedCard = (CardModel) data.getSerializableExtra("extra_info_cartao");

            SingletonLogin.getInstance().setCartaoAtual(selectedCard);
            mCard = selectedCard;
            setupGradienteHeader();

            callApi(null, selectedCard.getIdCartao());
        }
    }

    /**
     * Runs only when connected; otherwise the error view is shown and nothing is requested. Every
     * caller here passes null as the first argument. The progress dialog opened in onPreExecute is
     * closed on both success and failure, and a cached result goes through the same path as a
     * fresh one.
     */
    final void callApi(final String alturaTL_correction, final String ID) {
        if (Utils.isConnected(this)) {
            String password = SingletonLogin.getInstance().getSecurePreferencesCardKey();

            TimeLineAsyncManager asyncManager = new TimeLineAsyncManager(this, ID, alturaTL_correction, password);
            asyncManager.obterTimeLine(new TimeLineAsyncManager.TimeLineAsyncCallbacks() {

                @Override
                public void onPreExecute() {
                    DialogUtis.showProgress(FaceliftFaturasActivity.this);
                }

                @Override
                public void onPostExecuteSuccess(TimeLineModel timeLine, List<CardModel> cartoes) {
                    DialogUtis.hideProgress(FaceliftFaturasActivity.this);

                    // Only when no card is known yet: adopt the first returned card and store the
                    // whole list in the singleton. The cast assumes the manager hands back an
                    // ArrayList.
                    if (mCard == null && cartoes != null && !cartoes.isEmpty()) {
                        mCard = cartoes.get(0);

                        SingletonLogin.getInstance().setCartaoAtual(mCard);
                        SingletonLogin.getInstance().setCartoes((ArrayList<CardModel>) cartoes);

                        setupGradienteHeader();
                    }

                    // Must be assigned before registerTrack and setupViewPagerAdapter, which both
                    // read mTimeLineModel.
                    mTimeLineModel = timeLine;

                    registerTrack();

                    setupViewPagerAdapter();
                    shownMenuCartoes();
                }

                @Override
                public void onPostExecuteFailure() {
                    DialogUtis.hideProgress(FaceliftFaturasActivity.this);
                    showGenericError();
                }

                @Override
                public void onPostExecuteCache(TimeLineModel timeLine, List<CardModel> cartoes) {
                    onPostExecuteSuccess(timeLine, cartoes);
                }
            });
        } else {
            showGenericError();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current model so onCreate can restore it without refetching; it may be null
        // if the fetch has not finished.
        outState.putSerializable(EXTRA_TIMELINE, mTimeLineModel);
    }

    /**
     * Builds the tracker map for the bill page; each flag is "S" or "N" and missing parts of the
     * model count as "N". Example: limit 1000 and used 850 give percent 85, so tl.Event_lim_80 is
     * "S".
     */
    final void registerTrack() {
        final RecebimentoFaturaModel recebimentoFatura = mTimeLineModel.getFatura_resumo() != null ? mTimeLineModel.getFatura_resumo().getRecebimento_fatura() : null;
        final String opcao = recebimentoFatura != null ? recebimentoFatura.getOpcao_recebimento_fatura() : "";

        // A zero limit leaves percent at 0, which avoids dividing by zero and reports
        // tl.Event_lim_80 as "N".
        Double limiteCredito = new Double(0);
        if (mTimeLineModel.getLimites() != null && mTimeLineModel.getLimites().getLimite_credito_valor() != null) {
            limiteCredito = MoneyUtils.getDouble(mTimeLineModel.getLimites().getLimite_credito_valor().toString());
        }

        double used = 0;
        if (mTimeLineModel.getLimites() != null && mTimeLineModel.getLimites().getLimite_credito_utilizado_valor() != null) {
            used = MoneyUtils.getDouble(mTimeLineModel.getLimites().getLimite_credito_utilizado_valor().toString());
        }

        // Percentage of the credit limit in use; stays 0 without a limit
        double percent = 0;
        if (!limiteCredito.equals(new Double(0))) {
            percent = used * 100 / limiteCredito;
        }

        String statusDaFatura = null;
        if (mTimeLineModel.getFaturas() != null && mTimeLineModel.getFaturas().hasAtual()) {
            statusDaFatura = mTimeLineModel.getFaturas().getAtual().getStatus_fatura();
        }

        final Map<String, Object> complement = new HashMap<>();
        complement.put("tl.cartaodn", mCard != null ? mCard.getDn() : null);
        // Only an exact, case-sensitive "bloqueado" status on the current bill counts as blocked.
        complement.put("tl.status_bloqueado", statusDaFatura != null && statusDaFatura.equals("bloqueado") ? FLAG_YES : FLAG_NO);
        complement.put("tl.status_fatura_digital", opcao != null && opcao.equals("internet") ? FLAG_YES : FLAG_NO);
        complement.put("tl.status_debito_auto", mTimeLineModel.getFatura_resumo() != null && mTimeLineModel.getFatura_resumo().isDebitoAutomatico() ? FLAG_YES : FLAG_NO);
        complement.put("tl.Event_lim_80", percent >= 80 ? FLAG_YES : FLAG_NO);
        complement.put("tl.status_correntista", SingletonLogin.getInstance().getMenu() != null && SingletonLogin.getInstance().getMenu().isTitular() ? FLAG_YES : FLAG_NO);
        complement.put("tl.customerId", SingletonLogin.getInstance().getMenu() != null ? SingletonLogin.getInstance().getMenu().CPF_CRIPT : null);
        complement.put("adicional",  SingletonLogin.getInstance().isCartaoAdicional() ? FLAG_YES : FLAG_NO);

        TrackerUtil.registerAction(getBaseContext(), "Pg_Fatura", complement);
    }

    /**
     * Does nothing when there is no card or it has no gradient, so the toolbar keeps its layout
     * background.
     */
    final void setupGradienteHeader() {
        if (mCard != null && mCard.getGradienteCartao() != null) {
            CardModel.GradienteCartaoModel gradiente = mCard.getGradienteCartao();
            Drawable drawable = Utils.getGradientBackground(gradiente.getStartColor(), gradiente.getEndColor());
            mToolbar.setBackground(drawable);
        }
    }

    /**
     * Restyles the typeface and colours of the tabs for whichever page is now current.
     */
    final void setupTabLayoutColors() {
        int textColor = getResources().getColor(R.color.timeline_dark_gray);
        int indicatorColor = getResources().getColor(R.color.facelift_default_color);
        Utils.setTextTypefaces(mSlidingTabLayout, mViewPager.getCurrentItem());
        Utils.setTextColors(mSlidingTabLayout, mViewPager.getCurrentItem(), textColor, indicatorColor);
    }

    /**
     * Requires a card; without one, no adapter is set and the pager stays empty.
     */
    final void setupViewPagerAdapter() {
        if (mCard != null) {
            // The first listener shows the coach mark when page 0 is current; the second shows it
            // only when the adapter holds a single page.
            mAdapter = new FaturasPagerAdapter(getSupportFragmentManager(), mCard.getIdCartao(), new OnInitListener() {
                @Override
                public void onInit(ViewGroup view) {
                    if(mViewPager.getCurrentItem() == 0) {
                        showCoachMarkIfNeeded(view, 0);
                    }
                }
            }, new OnInitListener() {
                @Override
                public void onInit(ViewGroup view) {
                    if (mViewPager.getAdapter().getCount() == 1) {
                        showCoachMarkIfNeeded(view, 0);
                    }
                }
            });

            // Add adapter to viewPager
            mViewPager.setAdapter(mAdapter);
            // The data is given after the adapter is attached, and the page is chosen after the
            // data, so the item index refers to loaded pages.
            mAdapter.setData(mTimeLineModel, mCard.getIdCartao());
            // Example: EXTRA_SELECTED set to "proxima" with a current bill present gives page 1;
            // any other value, or no current bill, gives page 0.
            mViewPager.setCurrentItem(getIntent().getStringExtra(EXTRA_SELECTED) != null &&
                    EXTRA_VALUE_PROXIMA.equals(getIntent().getStringExtra(EXTRA_SELECTED)) &&
                    mTimeLineModel.getFaturas() != null && mTimeLineModel.getFaturas().hasAtual() ? 1 : 0);

            // Linked after the adapter is set so the tabs are built from its pages.
            mSlidingTabLayout.setViewPager(mViewPager);

            // A single page needs no tabs, so the strip is hidden.
            if (mAdapter.getCount() > 1) {
                mSlidingTabLayout.setVisibility(View.VISIBLE);
            } else {
                mSlidingTabLayout.setVisibility(View.GONE);
            }

            setupTabLayoutColors();
        }
    }

    /**
     * Shows when the intent asks for it or when the manager reports the "coachmark_detalhe_fatura"
     * key as still due. The intent flag is also handed to InvoiceCoachMark.
     */
    final void showCoachMarkIfNeeded(ViewGroup view, int delay) {
        boolean coachMark = hasCoachMarkIntent();
        if(coachMark || mCoachMarkManager.shouldShow("coachmark_detalhe_fatura")) {
            final ViewGroup root = (ViewGroup) findViewById(R.id.root_container);
            InvoiceCoachMark invoiceCoachMark = new InvoiceCoachMark(root, view, coachMark);
            mCoachMarkManager.show("coachmark_detalhe_fatura", invoiceCoachMark, delay);
        }
    }

    /**
     * Shows the error view and empties the toolbar menu. A retry hides the view and refetches for
     * the current card, or with an empty ID when there is none.
     */
    final void showGenericError() {
        mGenericErrorView.setVisibility(View.VISIBLE);
        mToolbar.clearMenu();

        mGenericErrorView.setOnErrorListener(new ErrorRetryListener() {
            @Override
            public void onTryAgain() {
                mGenericErrorView.setVisibility(View.GONE);
                callApi(null, mCard != null ? mCard.getIdCartao() : "");
            }
        });
    }

    /**
     * Se tiver mais de um cartao, mostra o menu para abrir tela de lista de cartoes
     */
    final void shownMenuCartoes() {
        List<CardModel> listaNumerosCartao = SingletonLogin.getInstance().getCartoes();
        // Adds the icon only for more than one stored card, and only once per activity instance.
        if (listaNumerosCartao != null && listaNumerosCartao.size() > 1 && shownMenuCard) {
            shownMenuCard = false;

            mToolbar.addMenuIcon(R.string.icon_ico_outline_cartoes, getListenerShowCartoes());
        }
    }

    /**
     * Opens the card picker with the stored card list; the chosen card comes back through
     * onActivityResult.
     */
    private View.OnClickListener getListenerShowCartoes() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerUtil.registerAction(getBaseContext(), "Pg_Fatura_Icone_carteira");

                Intent intent = new Intent(FaceliftFaturasActivity.this, CustomCardSelectActivity.class);
                intent.putExtra("list", SingletonLogin.getInstance().getCartoes());
                startActivityForResult(intent, MY_CARD_SELECT_REQUEST_CODE);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the activity finished after the platform teardown, for code that checks
        // isFinished.
        finished = true;
    }

    @Override
    public void onBackPressed() {

        // While a coach mark is active, back steps within it instead of leaving. Otherwise, when
        // launched with the coach mark flag, the tutorial is reordered to the front if it is
        // already in the task, and then the activity closes as usual.
        if(mCoachMarkManager != null && mCoachMarkManager.isActive()) {
            mCoachMarkManager.goBack();
        } else {
            if (hasCoachMarkIntent()) {
                Intent intent = new Intent(this, FaceliftTutorialActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
            super.onBackPressed();
        }
    }

    @Override
    public boolean isFinished() {
        return finished;
    }
}
