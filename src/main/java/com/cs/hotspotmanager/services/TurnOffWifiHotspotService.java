/*
 * Performs the timed shutdown in a single start command. It turns the hotspot off and marks it
 * off, stops TrafficStatsService so that its onDestroy records the session, clears HotspotHelper's
 * alarm and stored time, and then stops itself.
 */
package com.cs.hotspotmanager.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cs.hotspotmanager.utils.HotspotHelper;

/**
 * Started by HotspotHelper's alarm at the chosen time: turns the hotspot off, ends the traffic
 * session and the alarm, then stops.
 */
public class TurnOffWifiHotspotService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent, the name and password are both null and are passed on as null.
        String name = intent == null ? null : intent.getStringExtra("wifi_name");
        String pass = intent == null ? null : intent.getStringExtra("wifi_pass");
        TrafficStatsService.turnOffHotspot(this, name, pass);
        // If TrafficStatsService is running, this leads to its onDestroy, which saves the session
        // row.
        stopService(new Intent(this, TrafficStatsService.class));
        HotspotHelper hotspotHelper = HotspotHelper.getInstance();
        hotspotHelper.stopServiceTurnOffWifiHotspot();
        hotspotHelper.removeTimeTurnOffWifiHotspot();
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
