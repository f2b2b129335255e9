/*
 * Stand-in for the bank SDK's logger com.daldadex.logging.AppLogger (which cannot be had): each
 * call writes one line to android.util.Log (see stubs.LogText). Not the vendor's code.
 */
package com.daldadex.logging;

import android.util.Log;
import stubs.LogText;

public final class AppLogger {

    private static final String TAG = "AppLogger";

    private AppLogger() {
    }

    public static void d(Object... args) {
        LogText.write(Log.DEBUG, TAG, args);
    }

    public static void debug(Object... args) {
        LogText.write(Log.DEBUG, TAG, args);
    }

    public static void info(Object... args) {
        LogText.write(Log.INFO, TAG, args);
    }

    public static void warn(Object... args) {
        LogText.write(Log.WARN, TAG, args);
    }

    public static void error(Object... args) {
        LogText.write(Log.ERROR, TAG, args);
    }

    public static void log(Object... args) {
        LogText.write(Log.DEBUG, TAG, args);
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

    public static void logProgress(Object... args) {
        LogText.write(Log.VERBOSE, TAG, args);
    }

    public static void logException(Object... args) {
        LogText.write(Log.ERROR, TAG, args);
    }
}
