package com.norlevik.component;

import android.view.View;

/**
 * Swaps hint and mask as the password field gains or loses focus.
 */
class PasswordFocusListener implements View.OnFocusChangeListener {
    final EditTextPassword password;
    final int length;

    PasswordFocusListener(EditTextPassword password, int length) {
        this.password = password;
        this.length = length;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        password.updateHintState(hasFocus, length);
    }
}
