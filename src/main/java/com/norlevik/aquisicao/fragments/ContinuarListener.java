/*
 * Continue handler for the personal data form. Only when verifyText passes does it store the
 * freshly built model in the session and move to the next step.
 */
package com.norlevik.aquisicao.fragments;

import android.view.View;

class ContinuarListener implements View.OnClickListener{

    final AquisicaoDadosPessoaisFragment fragment;

    ContinuarListener(AquisicaoDadosPessoaisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (fragment.verifyText()) {
            fragment.callback.sessaoModel().setDadosPessoais(fragment.dadosPessoaisModel);
            fragment.callback.nextStep(fragment.next());
        }

    }
}
