/*
 * Stand-in for the bank SDK's com.daldadex.core.SecureStore (which cannot be had): the token seed's
 * store, kept with SecurePreferences' values (so what com.daldadex.util.PreferenceStore saves is
 * read here too). Not the vendor's code.
 */
package com.daldadex.core;

import android.content.Context;
import com.daldadex.securityi.SecurePreferences;

public final class SecureStore {

    private SecureStore() {
    }

    public static String get(Context context, String key) {
        return SecurePreferences.get(context, key);
    }

    public static void put(Context context, String key, String value) {
        SecurePreferences.set(context, key, value);
    }

    public static void remove(Context context, String key) {
        SecurePreferences.set(context, key, null);
    }
}
