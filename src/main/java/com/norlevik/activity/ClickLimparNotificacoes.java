/*
 * Click listener that makes the notification screen show its confirmation dialog for clearing
 * other cards' notifications.
 */
package com.norlevik.activity;

import android.view.View;

class ClickLimparNotificacoes implements View.OnClickListener {
    final MenuNotificacaoActivity activity;

    ClickLimparNotificacoes(MenuNotificacaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showConfirmarDesativarNotificacao();
    }

}
