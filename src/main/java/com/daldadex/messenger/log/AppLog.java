package com.daldadex.messenger.log;

import android.util.Log;

/**
 * The messenger's log: log for the network and buffer trail, debug for the chat flow.
 */
public class AppLog {
    private static final String TAG = "Messenger";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
