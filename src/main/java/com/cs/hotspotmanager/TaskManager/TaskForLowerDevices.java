/*
 * Builds a WPA2-PSK WifiConfiguration from the given name and password, then hands it to
 * WifiManager's setWifiApEnabled together with the on/off flag. The WifiManager comes from the
 * context that AppCPPClass.getInstance() provides and is looked up once per instance.
 */
package com.cs.hotspotmanager.TaskManager;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.cs.hotspotmanager.AppCPPClass;

import java.lang.reflect.Method;

/**
 * Switches the Wi-Fi hotspot up to N_MR1 with the given name and WPA2 password. setWifiApEnabled
 * is not part of the public WifiManager API, so it is reached by reflection.
 */
public class TaskForLowerDevices {
    private final WifiManager wifiManager;

    public TaskForLowerDevices() {
        Context context = AppCPPClass.getInstance().getContext();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public boolean setWifiTetheringEnabled(boolean enable, String name, String pass) {
        // Wi-Fi and the hotspot share the radio, so Wi-Fi is switched off before enabling.
        if (enable) {
            // This happens only when enabling; turning the hotspot off does not switch Wi-Fi back
            // on.
            wifiManager.setWifiEnabled(false);
        }
        // The configuration is built for disabling as well, because the reflected method takes one
        // either way.
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = name;
        configuration.preSharedKey = pass;
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA2_PSK);
        try {
            // getMethod needs this exact parameter list. If the platform lacks the method,
            // NoSuchMethodException falls into the catch and the result is false.
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            // invoke returns the method's boolean boxed, and it is unboxed here.
            return (Boolean) method.invoke(wifiManager, configuration, enable);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
