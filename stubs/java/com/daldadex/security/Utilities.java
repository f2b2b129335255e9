/*
 * Stand-in for the bank SDK's com.daldadex.security.Utilities (which cannot be had): the device id
 * the app sends with each request, and the middleware's URL. Not the vendor's code.
 */
package com.daldadex.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import com.daldadex.securityi.Configuration;
import java.util.UUID;

public final class Utilities {

    private static final String FILE = "daldadex_device";
    private static final String KEY = "device_id";

    private Utilities() {
    }

    /**
     * A stable id for this install: the device's ANDROID_ID, else one generated once and kept in
     * the app's preferences.
     */
    public static synchronized String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) {
            return id;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
        id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, id).commit();
        }
        return id;
    }

    public static String getServer() {
        return Configuration.getServer();
    }
}
