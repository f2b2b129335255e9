/*
 * Stand-in for Google Play services' old API (the served play-services AARs no longer hold it):
 * a plain stand-in; no Google service runs here. Not Google's code.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /** The stand-ins of this folder answer for the services: available. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
