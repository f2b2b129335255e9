package com.daldadex.messenger.util;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Dialogs of the chat.
 */
public class DialogUtils {

    /** An error message with an OK button; nothing when the activity is gone or finishing. */
    public static void showError(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
