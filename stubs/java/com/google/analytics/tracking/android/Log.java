/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android, not served by any
 * registry): a plain stand-in that keeps nothing and sends nothing. Not Google's code.
 */
package com.google.analytics.tracking.android;

public final class Log {

    private Log() {
    }

    /** Writes the error to android.util.Log under "GAV3". */
    public static void e(Exception e) {
        android.util.Log.e("GAV3", String.valueOf(e), e);
    }
}
