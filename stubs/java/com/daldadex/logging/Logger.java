/*
 * Stand-in for the bank SDK's logger com.daldadex.logging.Logger (which cannot be had): each
 * call writes one line to android.util.Log (see stubs.LogText). Not the vendor's code.
 */
package com.daldadex.logging;

import android.util.Log;
import stubs.LogText;

public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void logError(Object... args) {
        LogText.write(Log.ERROR, TAG, args);
    }
}
