/*
 * Stand-in for the bank SDK's logger com.daldadex.util.AppLogger (which cannot be had): each
 * call writes one line to android.util.Log (see stubs.LogText). Not the vendor's code.
 */
package com.daldadex.util;

import android.util.Log;
import stubs.LogText;

public final class AppLogger {

    private static final String TAG = "AppLogger";

    private AppLogger() {
    }

    public static void debug(Object... args) {
        LogText.write(Log.DEBUG, TAG, args);
    }

    public static void error(Object... args) {
        LogText.write(Log.ERROR, TAG, args);
    }

    public static void log(Object... args) {
        LogText.write(Log.DEBUG, TAG, args);
    }

    public static void logError(Object... args) {
        LogText.write(Log.ERROR, TAG, args);
    }

    public static void logInfo(Object... args) {
        LogText.write(Log.INFO, TAG, args);
    }
}
