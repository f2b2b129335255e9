/*
 * Continue handler for the opt-in screen: writes the check results into the session model first,
 * then moves to the fragment's next step.
 */
package com.norlevik.aquisicao.fragments;

import android.view.View;

class ContinuarClickListener implements View.OnClickListener {

    final AquisicaoConfiguracoesFragment fragment;

    ContinuarClickListener(AquisicaoConfiguracoesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setDataInModel();
        fragment.callback.nextStep(fragment.next());
    }
}
