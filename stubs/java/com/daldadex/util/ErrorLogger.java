/*
 * Stand-in for the bank SDK's logger com.daldadex.util.ErrorLogger (which cannot be had): each
 * call writes one line to android.util.Log (see stubs.LogText). Not the vendor's code.
 */
package com.daldadex.util;

import android.util.Log;
import stubs.LogText;

public final class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void log(Object... args) {
        LogText.write(Log.ERROR, TAG, args);
    }
}
