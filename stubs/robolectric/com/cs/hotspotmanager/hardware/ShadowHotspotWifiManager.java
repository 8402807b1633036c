package com.cs.hotspotmanager.hardware;

import android.content.Intent;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.Random;

/**
 * Stand-in for the device's Wi-Fi access point, which Robolectric lacks (named in
 * robolectric.properties). It keeps Robolectric's other WifiManager behaviour and adds the access
 * point's state (11 disabled at first, 13 enabled) and the local-only hotspot, whose name and key
 * are made up at random as Android does. As on Android, an app holds one local-only hotspot until
 * it closes the reservation: asking again before that throws.
 */
@Implements(WifiManager.class)
public class ShadowHotspotWifiManager extends ShadowWifiManager {
    public static final int WIFI_AP_STATE_DISABLED = 11;
    public static final int WIFI_AP_STATE_ENABLED = 13;

    // One access point for each test's application, whichever context asks.
    private static Object owner;
    private static int apState;
    private static boolean localOnlyHotspotHeld;

    @RealObject
    private WifiManager realWifiManager;

    static synchronized int apState() {
        if (owner != RuntimeEnvironment.getApplication()) {
            owner = RuntimeEnvironment.getApplication();
            apState = WIFI_AP_STATE_DISABLED;
            localOnlyHotspotHeld = false;
        }
        return apState;
    }

    /**
     * Moves the access point to the state and broadcasts WIFI_AP_STATE_CHANGED, as the system does.
     */
    static void setApState(int state) {
        apState();
        apState = state;
        // Android also sends previous_wifi_state and passes through an enabling or disabling
        // state, while here the state jumps at once and only wifi_state is sent.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", state));
    }

    @Implementation
    protected int getWifiApState() {
        return apState();
    }

    /**
     * Android can answer onFailed and uses the main thread for a null handler, while here
     * onStarted always comes, on the given handler.
     */
    @Implementation
    protected void startLocalOnlyHotspot(WifiManager.LocalOnlyHotspotCallback callback, Handler handler) {
        apState();
        if (localOnlyHotspotHeld) {
            throw new IllegalStateException("Caller already has an active LocalOnlyHotspot request");
        }
        localOnlyHotspotHeld = true;
        Random random = new Random();
        SoftApConfiguration configuration = new SoftApConfiguration.Builder()
                .setSsid("AndroidShare_" + (1000 + random.nextInt(9000)))
                .setPassphrase(Long.toString(Math.abs(random.nextLong()), 36),
                        SoftApConfiguration.SECURITY_TYPE_WPA2_PSK)
                .build();
        WifiManager.LocalOnlyHotspotReservation reservation =
                realWifiManager.new LocalOnlyHotspotReservation(configuration);
        handler.post(() -> callback.onStarted(reservation));
    }

    /** WifiManager's own, reached by LocalOnlyHotspotReservation.close(). */
    @Implementation
    protected void stopLocalOnlyHotspot() {
        localOnlyHotspotHeld = false;
    }
}
