/*
 * Stand-in for the bank SDK's com.daldadex.util.PreferenceStore (which cannot be had): saves a value
 * in the same store as com.daldadex.core.SecureStore. Not the vendor's code.
 */
package com.daldadex.util;

import android.content.Context;
import com.daldadex.securityi.SecurePreferences;

public final class PreferenceStore {

    private PreferenceStore() {
    }

    public static void save(Context context, String key, String value) {
        SecurePreferences.set(context, key, value);
    }
}
