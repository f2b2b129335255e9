/*
 * Stand-in for Google Play services' old API (the served play-services AARs no longer hold it):
 * a plain stand-in; no Google service runs here. Not Google's code.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import java.io.IOException;
import java.util.UUID;

/** Registration gives a local id for this app and sender; nothing is sent anywhere. */
public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("INVALID_SENDER");
        }
        return UUID.nameUUIDFromBytes((context.getPackageName() + ":" + senderIds[0]).getBytes("UTF-8")).toString();
    }
}
