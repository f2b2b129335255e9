/*
 * Integer keys for the three opt-in rows. setDataInModel looks up the adapter's check map with
 * these same keys.
 */
package com.norlevik.aquisicao.fragments;

class ConfiguracoesConstants {
    public static final int OVERLIMIT = 0;
    public static final int CARTAO_PROTEGIDO = 1;
    public static final int SMS = 2;
    final AquisicaoConfiguracoesFragment fragment;

    ConfiguracoesConstants(AquisicaoConfiguracoesFragment fragment) {
        this.fragment = fragment;
    }
}
