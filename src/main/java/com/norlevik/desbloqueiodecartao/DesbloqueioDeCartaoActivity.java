/*
 * Runs a card unlock flow as a sequence of fragments inside the side-menu drawer layout, acting as
 * the DesbloqueioHost those fragments call back into. openScreen moves between UnlockStep values:
 * it records the step, replaces the fragment in one container, sets the progress bar and sends a
 * pageview event. The fragments share a ServiceResponse model and the current step through this
 * activity, and both are saved in the bundle across recreation. Back and home navigation are
 * routed by the current step rather than by the fragment back stack alone.
 */
package com.norlevik.desbloqueiodecartao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import com.daldadex.logging.AppLogger;
import com.daldadex.logging.ErrorLogger;
import com.norlevik.activity.R;
import com.norlevik.desbloqueiodecartao.fragment.BaseDesbloqueioFragment;
import com.norlevik.desbloqueiodecartao.fragment.DesbloqueioHost;
import com.norlevik.desbloqueiodecartao.fragment.EfetivacaoFragment;
import com.norlevik.desbloqueiodecartao.fragment.SelecaoCartoesFragment;
import com.norlevik.desbloqueiodecartao.fragment.ValidarCvvFragment;
import com.norlevik.desbloqueiodecartao.model.ServiceResponse;
import com.norlevik.desbloqueiodecartao.enums.UnlockStep;
import com.norlevik.facelift.help.FaceliftHelpActivity;
import com.norlevik.facelift.help.FaceliftHelpDetailsActivity;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.PopupUtils;
import com.norlevik.utils.SingletonMenu;
import com.norlevik.utils.Utils;

import java.io.IOException;

public class DesbloqueioDeCartaoActivity extends BaseMenuDrawerActivity implements DesbloqueioHost {
    /**
     * Log tag for I/O failures in buildMessage.
     */
    private static final String TAG = DesbloqueioDeCartaoActivity.class.getSimpleName();
    /**
     * Shared response that fragments read through getCardsResponse and replace through
     * setCardsResponse; saved under the "model" key.
     */
    private ServiceResponse model;
    private ProgressBar progressBar;
    private PopupUtils popupUtils;
    /**
     * Last step passed to openScreen; back and home handling branch on it, and it is saved under
     * "current_step".
     */
    private UnlockStep currentStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menulateral_activity);

        // On first creation a fresh model is built; on recreation both values come back from the
        // bundle written by onSaveInstanceState. The fragment manager restores the visible
        // fragment itself, which is why openScreen runs only when there is no saved state.
        if (savedInstanceState == null) {
            model = new ServiceResponse();
        } else {
            model = (ServiceResponse) savedInstanceState.getSerializable("model");
            currentStep = (UnlockStep) savedInstanceState.getSerializable("current_step");
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        // The flow layout is inflated without a parent and then added to content_frame of the
        // drawer layout set above; the progress bar is looked up in this inflated view, so that
        // lookup must come after the inflate.
        View contentView = inflater.inflate(R.layout.activity_contratar_comunicacao_digital, null, false);

        ViewGroup root = (ViewGroup) findViewById(R.id.content_frame);
        root.addView(contentView);
        this.menuLateral = SingletonMenu.getInstance();

        progressBar = (ProgressBar) contentView.findViewById(R.id.progress_horizontal_id);
        popupUtils = new PopupUtils(this);

        if (savedInstanceState == null) {
            openScreen(UnlockStep.SELECAO_CARTOES);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AdobeMobileUtils.collectLifecycleData(this);
    }

    @Override
    public void hideKeyboard() {
        // Only a focused view supplies a window token to dismiss the keyboard with; with no
        // focused view nothing happens.
        View view = getCurrentFocus();

        if (view != null) {
            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public String buildMessage(String deviceId, String userId, String cardNumber, Object client, Object chave) {
        String iToken = null;

        // Returns null whenever the call throws: I/O failures are logged and any other exception
        // is reported, and neither is rethrown, so callers must handle a null token.
        try {
            iToken = postIDOPNoCache(deviceId, userId, cardNumber, null, null);
        } catch (IOException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
        } catch (Exception e) {
            ErrorLogger.reportError("Erro ao obter iToken na tela de desbloqueio de cartão", e);
        }
        return iToken;
    }

    @Override
    public void hideErrorPopup() {
        popupUtils.hidden();
    }

    @Override
    public void showError(int strId) {
        // A resource id of 0 is treated as "no error" and ignored.
        if (strId != 0) {
            showErrorText(getString(strId));
        }
    }

    @Override
    public void setCardsResponse(ServiceResponse model) {
        this.model = model;
    }

    @Override
    public void openScreen(UnlockStep unlockStep) {
        // The step is recorded and any error popup is hidden before branching, so even INIT, which
        // closes the activity, updates currentStep.
        this.currentStep = unlockStep;
        hideErrorPopup();

        // INIT leaves the flow: it selects drawer menu item 1 and finishes this activity.
        if (UnlockStep.INIT.equals(unlockStep)) {

            actionClickMenuItem(1);
            finish();
        } else if (UnlockStep.SELECAO_CARTOES.equals(unlockStep)) {
            Utils.addAnalytics(this, "", "Pageview", "Desbloqueio de cartão > Seleção de Cartão",
                    null);
            // Progress moves in thirds: 33 on card selection, 66 for both validation variants, 100
            // on the final step.
            this.progressBar.setProgress(33);
            replaceFragment(new SelecaoCartoesFragment());
        } else if (UnlockStep.CONFIRMACAO.equals(unlockStep)) {
            Utils.addAnalytics(this, "ui_action", "Pageview", "DesbloqueioCartao_SelecaoCartao",
                    null);
            this.progressBar.setProgress(66);
            // Both confirmation steps show ValidarCvvFragment and differ only in the flag: true
            // for CONFIRMACAO, false for CONFIRMACAO_LISTA.
            replaceFragment(ValidarCvvFragment.newInstance(true));
        } else if (UnlockStep.CONFIRMACAO_LISTA.equals(unlockStep)) {
            Utils.addAnalytics(this, "ui_action", "Pageview", "DesbloqueioCartao_Validar_ECVV",
                    null);
            this.progressBar.setProgress(66);
            replaceFragment(ValidarCvvFragment.newInstance(false));
        } else if (UnlockStep.EFETIVACAO.equals(unlockStep)) {
            Utils.addAnalytics(this, "ui_action", "Pageview", "DesbloqueioCartao_Efetivacao",
                    null);
            this.progressBar.setProgress(100);
            replaceFragment(new EfetivacaoFragment());
        }
    }

    @Override
    public ServiceResponse getCardsResponse() {
        return model;
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both values are written before calling super so that they are in the bundle onCreate
        // reads back; each must be Serializable.
        outState.putSerializable("current_step",currentStep);
        outState.putSerializable("model", model);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemSelected = false;

        // On the home button, EFETIVACAO finishes and returns true, CONFIRMACAO and
        // SELECAO_CARTOES return the superclass result, and any other step, including null, goes
        // to returnToPreviousFragment and returns true.
        switch (item.getItemId()) {
            case android.R.id.home:
                if(currentStep == UnlockStep.EFETIVACAO){
                    finish();
                }else if(currentStep == UnlockStep.CONFIRMACAO || currentStep == UnlockStep.SELECAO_CARTOES){
                    itemSelected = super.onOptionsItemSelected(item);
                    break;
                }else{
                    returnToPreviousFragment();
                }
                itemSelected = true;
                break;
            default:
                itemSelected = super.onOptionsItemSelected(item);
        }

        return itemSelected;
    }

    @Override
    public void showErrorText(String error) {
        // The error must be non-null; an empty string shows no popup.
        if (!error.isEmpty()) {
            popupUtils.show(error);
        }
    }

    /**
     * Does not pop the back stack. It asks the fragment currently in the container which step it
     * maps to and reopens that step, which replaces the fragment and pushes a new back stack
     * entry. It returns false when the container is empty, and the cast throws ClassCastException
     * if that fragment does not extend BaseDesbloqueioFragment.
     */
    private boolean returnToPreviousFragment() {
        boolean returnBack = false;

        FragmentManager manager = getSupportFragmentManager();
        BaseDesbloqueioFragment fragment = (BaseDesbloqueioFragment) manager.findFragmentById(R.id.contratar_comunicacao_digital_container_fragment_id);

        if (fragment != null) {
            openScreen(fragment.getScreenState());
            returnBack = true;
        }

        return returnBack;
    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.replace(R.id.contratar_comunicacao_digital_container_fragment_id, fragment);
        // Each screen is pushed onto the back stack, so super.onBackPressed in CONFIRMACAO pops
        // back to the fragment shown before it.
        transaction.addToBackStack(null);
        transaction.commit();

    }

    @Override
    public void onBackPressed() {
        // On the first and last steps, back closes the activity, and if help details were open it
        // also resets the help screen status flags.
        if (currentStep == UnlockStep.EFETIVACAO || currentStep == UnlockStep.SELECAO_CARTOES) {
            finish();


            if (FaceliftHelpDetailsActivity.isAssuntoDetails) {
                FaceliftHelpActivity.alterarStatusPerguntas(false);
                FaceliftHelpActivity.alterarStatusAssunto(true);
            }

        } else if (currentStep == UnlockStep.CONFIRMACAO) {
            // Popping the back stack does not go through openScreen, so the step has to be reset
            // by hand to match the restored selection screen.
            super.onBackPressed();
            currentStep = UnlockStep.SELECAO_CARTOES;
        } else {
            returnToPreviousFragment();
        }
    }
}
