/*
 * Stand-in for the bank SDK's logger com.daldadex.logger.AppLogger (which cannot be had): each
 * call writes one line to android.util.Log (see stubs.LogText). Not the vendor's code.
 */
package com.daldadex.logger;

import android.util.Log;
import stubs.LogText;

public final class AppLogger {

    private static final String TAG = "AppLogger";

    private AppLogger() {
    }

    public static void logError(Object... args) {
        LogText.write(Log.ERROR, TAG, args);
    }
}
