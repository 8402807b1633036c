/*
 * Both methods ignore the type, so any tethering moves the Wi-Fi access point, and
 * onTetheringFailed never comes, unlike on Android.
 */
package com.cs.hotspotmanager.hardware;

import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * Stand-in for the device's Wi-Fi tethering, which Robolectric lacks (named in
 * robolectric.properties). It keeps Robolectric's other ConnectivityManager behaviour; starting and
 * stopping tethering moves ShadowHotspotWifiManager's access point, on the main thread as the
 * system's callbacks come.
 */
@Implements(ConnectivityManager.class)
public class ShadowHotspotConnectivityManager extends ShadowConnectivityManager {

    @Implementation
    protected void startTethering(int type, boolean showProvisioningUi,
                                  ConnectivityManager.OnStartTetheringCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ShadowHotspotWifiManager.setApState(ShadowHotspotWifiManager.WIFI_AP_STATE_ENABLED);
            callback.onTetheringStarted();
        });
    }

    @Implementation
    protected void stopTethering(int type) {
        new Handler(Looper.getMainLooper()).post(() ->
                ShadowHotspotWifiManager.setApState(ShadowHotspotWifiManager.WIFI_AP_STATE_DISABLED));
    }
}
