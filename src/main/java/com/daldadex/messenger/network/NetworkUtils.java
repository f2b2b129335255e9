/*
 * Static connectivity checks. isNetworkAvailable asks the ConnectivityManager for the active
 * network and logs the outcome. isServiceReady and its alias isChatServiceReady only test that a
 * ChatService reference is non-null.
 */
package com.daldadex.messenger.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daldadex.messenger.log.AppLog;
import com.daldadex.messenger.service.ChatService;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Requires an active network whose detailed state is CONNECTED and which also reports
        // isConnected. A null active network yields false.
        boolean networkAvailable = activeNetworkInfo != null && activeNetworkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED && activeNetworkInfo.isConnected();
        AppLog.log("NetworkUtils.isAvailable(): " + networkAvailable);
        return networkAvailable;
    }

    public static boolean isServiceReady(ChatService chatService) {
        return chatService != null;
    }

    public static boolean isChatServiceReady(ChatService chatService) { return isServiceReady(chatService); }

}
