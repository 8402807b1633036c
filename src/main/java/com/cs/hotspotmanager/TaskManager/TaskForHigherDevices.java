/*
 * Asks ConnectivityManager to start or stop Wi-Fi tethering. The manager is looked up once, from
 * the context that AppCPPClass.getInstance() hands out. Both methods only report whether the
 * request was made without throwing; any exception is printed and becomes false.
 */
package com.cs.hotspotmanager.TaskManager;

import android.content.Context;
import android.net.ConnectivityManager;

import com.cs.hotspotmanager.AppCPPClass;

/**
 * Switches Wi-Fi tethering above N_MR1 through ConnectivityManager's tethering calls. The system
 * picks the hotspot's name and password there.
 */
public class TaskForHigherDevices {
    private final ConnectivityManager connectivityManager;

    public TaskForHigherDevices() {
        Context context = AppCPPClass.getInstance().getContext();
        // Needs AppCPPClass's context to be available when the instance is built.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns true when the request went through; the hotspot itself reports its state later with
     * the WIFI_AP_STATE_CHANGED broadcast.
     */
    public boolean startTethering() {
        try {
            // The false argument asks for no provisioning UI. The callback overrides nothing, so
            // the outcome is not observed here.
            connectivityManager.startTethering(ConnectivityManager.TETHERING_WIFI, false,
                    new ConnectivityManager.OnStartTetheringCallback() {
                    });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean stopTethering() {
        try {
            connectivityManager.stopTethering(ConnectivityManager.TETHERING_WIFI);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
