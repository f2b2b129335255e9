/*
 * Stand-in for the bank SDK's com.daldadex.util.AppDeviceInfo (which cannot be had): the device key
 * is the same stable id as com.daldadex.security.Utilities.getDeviceID. Not the vendor's code.
 */
package com.daldadex.util;

import android.content.Context;
import com.daldadex.security.Utilities;

public final class AppDeviceInfo {

    private AppDeviceInfo() {
    }

    public static String getDeviceKey(Context context) {
        return Utilities.getDeviceID(context);
    }
}
