package com.daldadex.messenger.push;

import android.app.Activity;

import com.daldadex.messenger.launcher.MessengerLauncher;
import com.daldadex.messenger.log.AppLog;
import com.norlevik.utils.PrefUtils;
import com.norlevik.utils.SingletonLogin;

/**
 * Opens the chat a chat push asked for, once: the request is cleared first.
 */
public class GerenciadorPush {

    public static void mostrarMensagemPush(SingletonLogin login, Activity activity) {
        PrefUtils.setShowPushNotificationChat(activity, false);
        try {
            MessengerLauncher.launch(login, activity);
        } catch (IllegalStateException e) {
            AppLog.log("chat push not opened: " + e.getMessage());
        }
    }
}
