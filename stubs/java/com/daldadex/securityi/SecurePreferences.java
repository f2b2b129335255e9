/*
 * Stand-in for the bank SDK's com.daldadex.securityi.SecurePreferences (which cannot be had): text
 * values kept in the app's own SharedPreferences file. The SDK's encryption is not rebuilt. Not the
 * vendor's code.
 */
package com.daldadex.securityi;

import android.content.Context;
import android.content.SharedPreferences;

public final class SecurePreferences {

    static final String FILE = "daldadex_secure_preferences";

    private SecurePreferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The value stored under the key, or null. */
    public static String get(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /** Stores the value under the key; null removes it. */
    public static void set(Context context, String key, String value) {
        if (value == null) {
            prefs(context).edit().remove(key).commit();
        } else {
            prefs(context).edit().putString(key, value).commit();
        }
    }
}
