/*
 * Dismisses the low-limit dialog, leaving the user on the card selection step to choose another
 * card.
 */
package com.norlevik.cartaovirtual;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {
    final CartaoVirtualActivity activity;

    CloseDialogListener(CartaoVirtualActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.limitDialog.dismiss();
    }
}
