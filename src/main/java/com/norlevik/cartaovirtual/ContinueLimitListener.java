/*
 * Handles continue on the low-limit dialog: dismisses it, records the tracking action, then loads
 * the card menu just as a limit above the threshold would.
 */
package com.norlevik.cartaovirtual;

import android.view.View;

import com.norlevik.utils.TrackerUtil;

class ContinueLimitListener implements View.OnClickListener {
    final CartaoVirtualActivity activity;

    ContinueLimitListener(CartaoVirtualActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.limitDialog.dismiss();
        TrackerUtil.registerAction(activity, "cartaovirtual > limitezerado > continuar");
        (new CardMenuLoadTask(activity)).execute(new String[] { "" });
    }
}
