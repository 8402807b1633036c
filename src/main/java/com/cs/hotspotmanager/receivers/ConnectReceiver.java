/*
 * Turns each broadcast it receives into one of two listener calls. It asks ConnectivityManager for
 * the active network at that moment instead of reading the intent's extras. Until a listener is
 * set, broadcasts are ignored, so the listener should be set before the receiver is registered.
 */
package com.cs.hotspotmanager.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports CONNECTIVITY_ACTION as the active network, or as no connection.
 */
public class ConnectReceiver extends BroadcastReceiver {
    private OnConnectNetworkListener onConnectNetworkListener;

    public void setOnConnectNetworkListener(OnConnectNetworkListener onConnectNetworkListener) {
        // Only one listener is held; setting another replaces the previous one.
        this.onConnectNetworkListener = onConnectNetworkListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onConnectNetworkListener == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current state is queried, so each broadcast reports whichever network is active at
        // that moment.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            onConnectNetworkListener.onConnected(networkInfo);
        } else {
            onConnectNetworkListener.onNoConnect();
        }
    }

    public interface OnConnectNetworkListener {
        void onConnected(NetworkInfo networkInfo);

        void onNoConnect();
    }
}
