/*
 * Base for the acquisition step fragments. It takes the host activity as its AquisicaoCallback on
 * attach and makes each step report the steps before and after it.
 */
package com.norlevik.aquisicao.fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.norlevik.aquisicao.model.AquisicaoSessaoModel;
import com.norlevik.aquisicao.utils.AquisicaoSteps;

public abstract class AquisicaoBaseFragment extends Fragment {
    protected AquisicaoCallback callback;
    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    public interface AquisicaoCallback {
        AquisicaoSessaoModel sessaoModel();

        void hideKeyBoardFor();
        void showKeyBoardFor();

        void showHorizontalProgress();
        void hiddenHorizontalProgress();
        
        void nextStep(AquisicaoSteps step);
        
        boolean isFluxoJumio();

        void showErrorMessage(int errorMgs);
        void showErrorMessage(int errorMsg, String arg);
		void hiddenErrorMessage();
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            super.onAttach(activity);
            // If the activity does not implement the interface, the error is only logged and
            // callback stays null.
            callback = (AquisicaoCallback) activity;
        } catch (Exception e) {
            Log.e(TAG, "Erro ao realizar cast de "
                    + activity.getClass().getSimpleName() + " para "
                    + AquisicaoCallback.class.getSimpleName());
        }
    }

    public abstract AquisicaoSteps back();

    public abstract AquisicaoSteps next();
}
