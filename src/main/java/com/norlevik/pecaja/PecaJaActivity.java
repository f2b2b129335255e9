/*
 * Runs a multi-step flow in one fragment container, where each fragment drives navigation by
 * calling back into this activity through PecaJaCallback. onCreate builds a fresh session model,
 * may take the start step and a replacement model from the intent extras, then calls nextStep.
 * nextStep sets title, progress bar and analytics tag for the step and swaps the fragment, or
 * hands the session's acquisition part to AquisicaoActivity and finishes. Back navigation asks the
 * current fragment which step to go to next.
 */
package com.norlevik.pecaja;

import android.content.Context;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldadex.logging.AppLogger;
import com.norlevik.activity.ErrorLogoutActivity;
import com.norlevik.activity.R;
import com.norlevik.aquisicao.AquisicaoActivity;
import com.norlevik.aquisicao.utils.AquisicaoSteps;
import com.norlevik.pecaja.fragments.PecaJaBaseFragment;
import com.norlevik.pecaja.fragments.PecaJaBaseFragment.PecaJaCallback;
import com.norlevik.pecaja.fragments.PecaJaCincoCamposFragment;
import com.norlevik.pecaja.fragments.PecaJaCompararCartoesFragment;
import com.norlevik.pecaja.fragments.PecaJaDadosComplementaresFragment;
import com.norlevik.pecaja.fragments.PecaJaIdentificacaoFragment;
import com.norlevik.pecaja.fragments.PecaJaListaCartaoFragment;
import com.norlevik.pecaja.fragments.PecaJaResumoCartaoSelecionadoFragment;
import com.norlevik.pecaja.model.PecajaSessaoModel;
import com.norlevik.pecaja.utils.PecaJaSteps;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.FinishedAwareActivity;
import com.norlevik.utils.PopupUtils;
import com.norlevik.utils.Utils;

/**
 * Every hosted fragment routes title, action text, error popup, keyboard and step changes through
 * this instance.
 */
public class PecaJaActivity extends FragmentActivity implements PecaJaCallback, FinishedAwareActivity {

    private static final String PAGEVIEW = "Pageview";
    /**
     * Extra key read in onCreate as a whole PecajaSessaoModel, but written with only the
     * acquisition part when handing off to AquisicaoActivity.
     */
    public static final String SESSION_MODEL = "SESSION_MODEL";
    /**
     * onCreate reads this key as a PecaJaSteps ordinal, while nextStep writes an AquisicaoSteps
     * ordinal under it.
     */
    public static final String STEP = "Step";
    private static final String UI_ACTION = "ui_action";
    private boolean finished = false;
    private PopupUtils popUpUtils;
    private ProgressBar progressBar;
    /**
     * Shared with the fragments through getSessaoModel; replaced in onCreate when the intent
     * carries a non-null one.
     */
    private PecajaSessaoModel sessaoModel;
    private TextView txtAction;
    private TextView txtTitle;

    /**
     * Replaces the platform action bar with a custom layout and keeps its title and action views,
     * which the setTitle overrides need before their first call.
     */
    private void configActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(R.layout.my_action_bar);
        actionBar.setDisplayShowCustomEnabled(true);
        View customView = actionBar.getCustomView();
        this.txtTitle = (TextView) customView.findViewById(R.id.txtTitulo);
        this.txtAction = (TextView) customView.findViewById(R.id.txtAction);
        // The action text stays hidden until setActionText shows it.
        this.txtAction.setVisibility(View.GONE);
        ((ImageView) customView.findViewById(R.id.imgBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean result is ignored, so with an empty container the back icon does
                // nothing, whereas onBackPressed finishes.
                PecaJaActivity.this.resolveBackEvent();
            }
        });
    }

    /**
     * Each step replaces the one container and pushes an unnamed back-stack entry; commit
     * schedules the change rather than running it at once.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.aquisicao_container_fragment_id, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Asks the hosted fragment which step back leads to and goes there through nextStep, so back
     * moves to a named step rather than popping the stack. Returns false on an empty container;
     * the cast requires every hosted fragment to extend PecaJaBaseFragment.
     */
    final boolean resolveBackEvent() {
        PecaJaBaseFragment fragment = (PecaJaBaseFragment) getSupportFragmentManager().findFragmentById(R.id.aquisicao_container_fragment_id);
        if (fragment != null) {
            nextStep(fragment.back());
        }
        return fragment != null;
    }

    /**
     * Finishing right after startActivity leaves the started screen in place of this one.
     */
    private void runActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }

    /**
     * Each nextStep branch reports its screen here with a fixed tag, paired with the UI_ACTION and
     * PAGEVIEW constants.
     */
    private void setTagAnalytics(String tag) {
        Utils.addAnalytics(getApplicationContext(), UI_ACTION, PAGEVIEW, tag, null);
    }

    @Override
    public PecajaSessaoModel getSessaoModel() {
        return this.sessaoModel;
    }

    @Override
    public void hiddenErrorMessage() {
        this.popUpUtils.hidden();
    }

    @Override
    public void hideActionText() {
        this.txtAction.setVisibility(View.GONE);
    }

    @Override
    public void hideKeyBoardFor() {
        // With no focused view there is no window token to hide the keyboard from.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public void nextStep(PecaJaSteps stepToGoTo) {
        // Runs for every step, HOME and ERROR included.
        hiddenErrorMessage();
        hideKeyBoardFor();
        if (PecaJaSteps.ESCOLHER_CARTAO.equals(stepToGoTo)) {
            this.progressBar.setVisibility(View.GONE);
            // RESUMO_CARTAO_SELECIONADO leaves this flag untouched, so it still tells whether the
            // summary was reached from the list (false) or the comparison (true).
            this.sessaoModel.setCompararCartao(false);
            setTagAnalytics("PecaJaoSeu_VitrinedeCartoes");
            setTitle(R.string.aquisicao_activity_title_escolha_um_cartao);
            replaceFragment(new PecaJaListaCartaoFragment());
        } else if (PecaJaSteps.COMPARAR_CARTOES.equals(stepToGoTo)) {
            this.progressBar.setVisibility(View.GONE);
            this.sessaoModel.setCompararCartao(true);
            setTagAnalytics("Pe\u00e7aJaoSeu_Comparacao");
            setTitle(R.string.compare);
            replaceFragment(new PecaJaCompararCartoesFragment());
        } else if (PecaJaSteps.RESUMO_CARTAO_SELECIONADO.equals(stepToGoTo)) {
            this.progressBar.setVisibility(View.GONE);
            setTagAnalytics("Pe\u00e7aJaoSeu_ResumoCartaoSelecionado");
            setTitle(R.string.titulo_cartao);
            replaceFragment(new PecaJaResumoCartaoSelecionadoFragment());
        } else if (PecaJaSteps.HOME.equals(stepToGoTo)) {
            finish();
        } else if (PecaJaSteps.ESCOLHER_CARTAO.equals(stepToGoTo)) {
            this.progressBar.setVisibility(View.GONE);
            this.sessaoModel.setCompararCartao(false);
            setTagAnalytics("PecaJaoSeu_VitrinedeCartoes");
            setTitle(R.string.aquisicao_activity_title_escolha_um_cartao);
            replaceFragment(new PecaJaListaCartaoFragment());
        } else if (PecaJaSteps.COMPARAR_CARTOES.equals(stepToGoTo)) {
            this.progressBar.setVisibility(View.GONE);
            setTagAnalytics("Pe\u00e7aJaoSeu_Comparacao");
            this.sessaoModel.setCompararCartao(true);
            setTitle(R.string.compare);
            replaceFragment(new PecaJaCompararCartoesFragment());
        } else if (PecaJaSteps.RESUMO_CARTAO_SELECIONADO.equals(stepToGoTo)) {
            this.progressBar.setVisibility(View.GONE);
            setTagAnalytics("Pe\u00e7aJaoSeu_ResumoCartaoSelecionado");
            setTitle(R.string.cartao);
            AppLogger.log("PECAJA", "sessaoModel.isCompararCartoes() = " + this.sessaoModel.isCompararCartoes());
            replaceFragment(new PecaJaResumoCartaoSelecionadoFragment());
        } else if (PecaJaSteps.IDENTIFICACAO.equals(stepToGoTo)) {
            this.progressBar.setVisibility(View.GONE);
            setTagAnalytics("PecaJaoSeu_Identificacao");
            setTitle(R.string.identificao);
            replaceFragment(new PecaJaIdentificacaoFragment());
        } else if (PecaJaSteps.CINCO_CAMPOS.equals(stepToGoTo)) {
            // The three form steps show the bar at 20 with the orange drawable; the showcase steps
            // above hide it.
            this.progressBar.setVisibility(View.VISIBLE);
            this.progressBar.setProgress(20);
            this.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_laranja_states));
            setTagAnalytics("Pe\u00e7aJaoSeu_5Campos");
            setTitle(R.string.contratacao);
            // The boolean picks the fragment's variant: false here, true for
            // CINCO_CAMPOS_NAO_SOU_CLIENTE.
            replaceFragment(PecaJaCincoCamposFragment.newInstance(false));
        } else if (PecaJaSteps.CINCO_CAMPOS_NAO_SOU_CLIENTE.equals(stepToGoTo)) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.progressBar.setProgress(20);
            this.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_laranja_states));
            setTagAnalytics("Pe\u00e7aJaoSeu_5Campos");
            setTitle(R.string.contratacao);
            replaceFragment(PecaJaCincoCamposFragment.newInstance(true));
        } else if (PecaJaSteps.DADOS_COMPLEMENTARES.equals(stepToGoTo)) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.progressBar.setProgress(20);
            this.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_laranja_states));
            setTagAnalytics("Pe\u00e7aJaoSeu_DadosComplementares");
            setTitle(R.string.peca_ja_dados_complementares_titulo);
            replaceFragment(new PecaJaDadosComplementaresFragment());
        } else if (PecaJaSteps.AQUISICAO_JUMIO.equals(stepToGoTo) || PecaJaSteps.AQUISICAO_DADOS_PESSOAIS.equals(stepToGoTo) || PecaJaSteps.AQUISICAO_ENDERECOS.equals(stepToGoTo)) {
            // Hands the flow over to the acquisition screen at the matching step
            Intent intent = new Intent(this, AquisicaoActivity.class);
            // Maps the acquisition step to the ordinal of its AquisicaoSteps counterpart, e.g.
            // AQUISICAO_ENDERECOS sends ENDERECO's ordinal under STEP.
            int index = -1;
            if (PecaJaSteps.AQUISICAO_JUMIO.equals(stepToGoTo)) {
                index = AquisicaoSteps.SELECAO_DOCUMENTOS_JUMIO.ordinal();
            } else if (PecaJaSteps.AQUISICAO_DADOS_PESSOAIS.equals(stepToGoTo)) {
                index = AquisicaoSteps.DADOS_PESSOAIS.ordinal();
            } else if (PecaJaSteps.AQUISICAO_ENDERECOS.equals(stepToGoTo)) {
                index = AquisicaoSteps.ENDERECO.ordinal();
            } else {
                finish();
            }
            intent.putExtra(STEP, index);
            // Only the acquisition part of the session is passed on; this activity finishes right
            // after.
            intent.putExtra(SESSION_MODEL, this.sessaoModel.getAquisicaoSessaoModel());
            // Together with overridePendingTransition(0, 0) the switch shows no animation.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else if (PecaJaSteps.HOME.equals(stepToGoTo)) {
            finish();
        } else if (PecaJaSteps.ERROR.equals(stepToGoTo)) {
            runActivity(ErrorLogoutActivity.class);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; an empty container ends the activity through HOME.
        if (!resolveBackEvent()) {
            nextStep(PecaJaSteps.HOME);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aquisicao);
        // These fields and the action bar are set up before nextStep, since its branches use
        // progressBar, popUpUtils, sessaoModel and txtTitle.
        this.progressBar = (ProgressBar) findViewById(R.id.progress_horizontal_id);
        this.popUpUtils = new PopupUtils(this);
        this.sessaoModel = new PecajaSessaoModel();
        configActionBar();
        PecaJaSteps step = PecaJaSteps.ESCOLHER_CARTAO;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(STEP)) {
                int stepInt = bundle.getInt(STEP);
                // A negative value keeps ESCOLHER_CARTAO; a non-negative one is used as a
                // PecaJaSteps ordinal and must be below values().length, e.g. 0 picks the first
                // constant.
                if (stepInt >= 0) {
                    step = PecaJaSteps.values()[stepInt];
                }
            }
            if (bundle.containsKey(SESSION_MODEL)) {
                PecajaSessaoModel model = (PecajaSessaoModel) bundle.getSerializable(SESSION_MODEL);
                if (model != null) {
                    this.sessaoModel = model;
                }
            }
        }
        nextStep(step);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinished reports true from here on.
        this.finished = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdobeMobileUtils.collectLifecycleData(this);
    }

    @Override
    public void setActionText(int titleId, View.OnClickListener callback) {
        // Each call replaces the click listener; hideActionText only hides the view and leaves the
        // last listener attached.
        this.txtAction.setVisibility(View.VISIBLE);
        this.txtAction.setText(getString(titleId));
        this.txtAction.setOnClickListener(callback);
    }

    @Override
    public void setTitle(int titleId) {
        // Both overloads write into the custom action bar view rather than the window title.
        this.txtTitle.setText(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        this.txtTitle.setText(title);
    }

    @Override
    public void showErrorMessage(int messageId) {
        // Resource id 0 is never valid, so it means no message and nothing is shown.
        if (messageId != 0) {
            this.popUpUtils.show(getString(messageId));
        }
    }

    @Override
    public void showErrorMessage(int messageId, String parameters) {
        if (messageId != 0) {
            this.popUpUtils.show(getString(messageId, parameters));
        }
    }

    @Override
    public void showErrorMessageString(String messageId) {
        // The argument is the message text itself and has no guard value, unlike the id-based
        // variants.
        this.popUpUtils.show(messageId);
    }

    /**
     * toggleSoftInput flips the keyboard state, so a keyboard already showing gets hidden by this
     * call.
     */
    @Override
    public void showKeyBoardFor() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
