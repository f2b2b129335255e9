package com.norlevik.cartaovirtual.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.norlevik.utils.Utils;

/**
 * Enables the confirm button only while the four-digit card password is complete, and hides the
 * keyboard once it is.
 */
class SenhaTextWatcher implements TextWatcher {
    static final int SENHA_LENGTH = 4;

    final SenhaCartaoFragment fragment;

    SenhaTextWatcher(SenhaCartaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean completa = s.length() == SENHA_LENGTH;
        fragment.continueButton.setEnabled(completa);
        if (completa) {
            Utils.hideVirtualKeyboard(fragment.getActivity(), fragment.senhaField);
        }
    }
}
