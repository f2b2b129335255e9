/*
 * Passes a nationality choice to the personal data fragment, which shows the birth state spinner
 * only for the Brazilian nationality and otherwise hides and clears it.
 */
package com.norlevik.aquisicao.fragments;

import com.norlevik.component.SelectionListener;

class NacionalidadeSelectedListener implements SelectionListener{

    final AquisicaoDadosPessoaisFragment fragment;

    NacionalidadeSelectedListener(AquisicaoDadosPessoaisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifySelection(String nacionalidade) {
        fragment.visibilityNascimentoUFSpinner(nacionalidade);
    }
}
