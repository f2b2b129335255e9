/*
 * Stand-in for the bank SDK's logger com.daldadex.core.AppLogger (which cannot be had): each
 * call writes one line to android.util.Log (see stubs.LogText). Not the vendor's code.
 */
package com.daldadex.core;

import android.util.Log;
import stubs.LogText;

public final class AppLogger {

    private static final String TAG = "AppLogger";

    private AppLogger() {
    }

    public static void logDebug(Object... args) {
        LogText.write(Log.DEBUG, TAG, args);
    }

    public static void logError(Object... args) {
        LogText.write(Log.ERROR, TAG, args);
    }

    public static void logInfo(Object... args) {
        LogText.write(Log.INFO, TAG, args);
    }
}
