/*
 * Stand-in for the bank SDK's logger com.daldadex.log.ErrorLogger (which cannot be had): each
 * call writes one line to android.util.Log (see stubs.LogText). Not the vendor's code.
 */
package com.daldadex.log;

import android.util.Log;
import stubs.LogText;

public final class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void log(Object... args) {
        LogText.write(Log.ERROR, TAG, args);
    }

    public static void report(Object... args) {
        LogText.write(Log.ERROR, TAG, args);
    }
}
