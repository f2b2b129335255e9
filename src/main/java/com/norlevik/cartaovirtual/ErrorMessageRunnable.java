/*
 * Shows the generic virtual-card error in the activity popup; it is posted to the UI thread and
 * does nothing while the popup is still null.
 */
package com.norlevik.cartaovirtual;

import com.norlevik.activity.R;

class ErrorMessageRunnable implements Runnable {
    final CardMenuLoadTask loader;

    ErrorMessageRunnable(CardMenuLoadTask t) {
        this.loader = t;
    }

    @Override
    public void run() {
        if (loader.activity.popup != null) {
            loader.activity.popup.show(loader.activity.getResources().getString(
                    R.string.erro_generico_cartao_virtual));
        }
    }
}
