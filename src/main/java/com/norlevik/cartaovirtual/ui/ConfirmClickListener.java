/*
 * Confirm button handler: passes the typed password to the host activity as its target, then calls
 * checkLimit with false.
 */
package com.norlevik.cartaovirtual.ui;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener{
    final SenhaCartaoFragment fragment;

    ConfirmClickListener(SenhaCartaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.setTarget(fragment.senhaField.getText().toString());
        fragment.activity.checkLimit(false);
    }
}
