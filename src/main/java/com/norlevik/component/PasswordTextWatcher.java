/*
 * After every edit, rebuilds the mask text of EditTextPassword from the fixed length and the
 * number of characters typed so far.
 */
package com.norlevik.component;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Redraws the icon mask as digits are typed or erased.
 */
class PasswordTextWatcher implements TextWatcher {
    final EditTextPassword password;
    final int length;

    PasswordTextWatcher(EditTextPassword password, int length) {
        this.password = password;
        this.length = length;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole mask is rebuilt from the current count instead of being patched, so a paste or
        // a multi-digit deletion shows at once.
        password.maskView.setText(password.buildMask(length, s.length()));
    }
}
