/*
 * Positive-button handler for the activity's alert dialogs; a click only cancels the dialog, and
 * the held activity is not read.
 */
package com.norlevik.cartaovirtual;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final CartaoVirtualActivity activity;

    CancelDialogListener(CartaoVirtualActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
