/*
 * Maps the broadcast's wifi_state extra onto two listener calls and ignores every other value,
 * including the default 0 when the extra is missing. Broadcasts that arrive before a listener is
 * set are dropped, and setting a listener replaces any earlier one.
 */
package com.cs.hotspotmanager.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reports android.net.wifi.WIFI_AP_STATE_CHANGED: 13 is enabled, 11 disabled; the passing states
 * are ignored.
 */
public class WifiHotspotReceiver extends BroadcastReceiver {
    private OnWifiHotspotStateChangeListener onWifiHotspotStateChangeListener;

    public void setOnWifiHotspotStateChangeListener(OnWifiHotspotStateChangeListener listener) {
        this.onWifiHotspotStateChangeListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onWifiHotspotStateChangeListener == null) {
            return;
        }
        // The in-between states do not match any case, so each switch produces at most one call,
        // once it has settled.
        switch (intent.getIntExtra("wifi_state", 0)) {
            case 13:
                onWifiHotspotStateChangeListener.onWifiHotspotEnable();
                break;
            case 11:
                onWifiHotspotStateChangeListener.onWifiHotspotDisable();
                break;
        }
    }

    public interface OnWifiHotspotStateChangeListener {
        void onWifiHotspotEnable();

        void onWifiHotspotDisable();
    }
}
