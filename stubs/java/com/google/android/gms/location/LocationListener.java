/*
 * Stand-in for Google Play services' old API (the served play-services AARs no longer hold it):
 * a plain stand-in; no Google service runs here. Not Google's code.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
