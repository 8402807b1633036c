/*
 * Dispatches the two actions that TrafficStatsService sends. traffic_change becomes per-tick byte
 * counts taken from its receive and transmit extras, and error becomes onDataTrafficError. Other
 * actions, and broadcasts that arrive before a listener is set, are dropped. The receiver must be
 * registered for both actions to hear both.
 */
package com.cs.hotspotmanager.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands on TrafficStatsService's broadcasts: traffic_change with the bytes received and sent since
 * the previous one, or error when the device can't count traffic.
 */
public class TrafficChangeReceiver extends BroadcastReceiver {
    private OnDataTrafficListener onDataTrafficListener;

    public void setOnDataTrafficListener(OnDataTrafficListener onDataTrafficListener) {
        this.onDataTrafficListener = onDataTrafficListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onDataTrafficListener == null) {
            return;
        }
        // The constant comes first, so a null action simply matches nothing.
        if ("traffic_change".equals(intent.getAction())) {
            // Missing extras read as 0, so a malformed intent reports no traffic instead of
            // failing.
            onDataTrafficListener.onDataTrafficChange(intent.getLongExtra("receive", 0),
                    intent.getLongExtra("transmit", 0));
        } else if ("error".equals(intent.getAction())) {
            onDataTrafficListener.onDataTrafficError();
        }
    }

    public interface OnDataTrafficListener {
        void onDataTrafficChange(long receive, long transmit);

        void onDataTrafficError();
    }
}
