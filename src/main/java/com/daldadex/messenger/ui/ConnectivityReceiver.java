/*
 * Runs the fragment's reconnect when a connectivity broadcast arrives.
 */
package com.daldadex.messenger.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldadex.messenger.network.NetworkUtils;

/**
 * Reconnects the chat when the network comes back.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private final ChatFragment fragment;

    public ConnectivityReceiver(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast also arrives when the network goes down, so onReconnect runs only while a
        // network is available.
        if (NetworkUtils.isNetworkAvailable(context)) {
            fragment.onReconnect();
        }
    }
}
