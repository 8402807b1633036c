/*
 * Counts hotspot-session traffic with a one-second loop on the main thread over the device-wide
 * TrafficStats totals. onCreate resets the session's preferences, registers limitReceiver, takes
 * the baseline counters and schedules the first tick. Each onStartCommand then sets the name,
 * password and limit from its intent and enters the foreground. Each tick broadcasts its byte
 * counts, adds them to sessionBytes and stops the service when the limit is reached. onDestroy
 * cancels the loop, unregisters the receiver and writes the session row through DBHelper.
 */
package com.cs.hotspotmanager.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.cs.hotspotmanager.AsyncTask.AsyncTaskWifi;
import com.cs.hotspotmanager.DBHelper;
import com.cs.hotspotmanager.Preferences;
import com.cs.hotspotmanager.R;
import com.cs.hotspotmanager.classapp.App_Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Runs in the foreground while the hotspot is on. Every second it broadcasts traffic_change with
 * the bytes received and sent since the previous broadcast, and turns the hotspot off once the
 * session reaches the limit that its start or limit_data gave. When it stops, the session is added
 * to the statistics.
 */
public class TrafficStatsService extends Service {
    private static final String CHANNEL_ID = "traffic_stats";
    /**
     * Static so other code can call isRunning without binding. It is true from onCreate until
     * onDestroy.
     */
    private static boolean running;
    /**
     * Static and shared by getByteDataLimit, limitReceiver and the tick. onCreate sets it to 0,
     * and onStartCommand and limitReceiver overwrite it.
     */
    private static long byteDataLimit;

    /**
     * The main looper runs the ticks on the same thread as onCreate and onDestroy, so the instance
     * counters need no locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Preferences preferences;
    private String wifiName = "", wifiPass = "";
    /**
     * lastReceive and lastTransmit hold the totals from the previous tick. sessionBytes is the sum
     * of all tick counts since onCreate, and it is what gets compared with the limit.
     */
    private long lastReceive, lastTransmit, sessionBytes;

    public static boolean isRunning() {
        return running;
    }

    /**
     * The session's limit in bytes; 0 means no limit.
     */
    public static long getByteDataLimit() {
        return byteDataLimit;
    }

    /**
     * Status 1 sets the limit to limit_data_byte, 0 clears it.
     */
    private final BroadcastReceiver limitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any status other than 1, including a missing one, clears the limit. For example,
            // status 1 with 500000000 sets a limit of 500000000 bytes.
            byteDataLimit = intent.getIntExtra("limit_data_status", 0) == 1
                    ? intent.getLongExtra("limit_data_byte", 0) : 0;
            App_Util.getInstance().getSetting().saveByteDataLimit(byteDataLimit);
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // These totals cover every interface since boot, so the per-tick counts include the
            // phone's own traffic as well as the hotspot's.
            long receive = TrafficStats.getTotalRxBytes();
            long transmit = TrafficStats.getTotalTxBytes();
            // Without traffic counters there is nothing to measure, so polling stops.
            if (receive == TrafficStats.UNSUPPORTED || transmit == TrafficStats.UNSUPPORTED) {
                sendBroadcast(new Intent("error").setPackage(getPackageName()));
                return;
            }
            // For example, received totals going from 10000 to 13500 and sent totals from 2000 to
            // 2600 give 3500 and 600, and sessionBytes grows by 4100.
            long received = receive - lastReceive, sent = transmit - lastTransmit;
            lastReceive = receive;
            lastTransmit = transmit;
            sessionBytes += received + sent;
            sendBroadcast(new Intent("traffic_change").setPackage(getPackageName())
                    .putExtra("receive", received).putExtra("transmit", sent));
            // The check comes after the broadcast, so the final tick's traffic is still reported.
            // For example, with a limit of 100000, sessionBytes of 104100 turns the hotspot off.
            if (byteDataLimit > 0 && sessionBytes >= byteDataLimit) {
                turnOffHotspot(TrafficStatsService.this, wifiName, wifiPass);
                // stopSelf leads to onDestroy, which saves the session. Returning without
                // rescheduling ends the loop.
                stopSelf();
                return;
            }
            // The tick reschedules itself, so the loop runs until onDestroy removes it or one of
            // the two early returns skips this line.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Switches the hotspot off and marks it off for the connected devices screen.
     */
    static void turnOffHotspot(Context context, String name, String pass) {
        // Static and given a context, so TurnOffWifiHotspotService can call it from outside a
        // running instance.
        new AsyncTaskWifi(context).setEnable(false, name, pass);
        new Preferences(context).setServiceOnOff(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        // Reset so no earlier session's limit applies before onStartCommand sets this one.
        byteDataLimit = 0;
        preferences = new Preferences(this);
        // Start time and usage are reset here, so the row written by onDestroy covers only this
        // session.
        preferences.setstart_time(now());
        preferences.setlog_usage(0);
        preferences.setdata_usage("");
        // Registered before the first tick, so a limit_data broadcast can take effect from the
        // start. onDestroy pairs it with unregisterReceiver.
        registerReceiver(limitReceiver, new IntentFilter("limit_data"));
        // Without these baselines, the first tick's counts would be the whole traffic since boot.
        lastReceive = TrafficStats.getTotalRxBytes();
        lastTransmit = TrafficStats.getTotalTxBytes();
        handler.postDelayed(tick, 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent keeps the earlier values. Otherwise every start replaces the name,
        // password and limit, and a missing limit extra means 0, that is, no limit.
        if (intent != null) {
            wifiName = intent.getStringExtra("wifi_name");
            wifiPass = intent.getStringExtra("wifi_pass");
            byteDataLimit = intent.getLongExtra("limit_data_byte", 0);
        }
        // Runs on every start, so the service is in the foreground and keeps polling while the app
        // is in the background.
        startForeground(1, buildNotification());
        // The system does not recreate the service after killing it, so a killed session is not
        // resumed.
        return START_NOT_STICKY;
    }

    private Notification buildNotification() {
        // Channels exist only from O on. Creating an existing channel again changes nothing, so
        // doing it on each start is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Hotspot traffic", NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Hotspot " + wifiName + " is on")
                .setOngoing(true)
                .build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        // The pending tick is cancelled first, so no poll runs during or after teardown.
        handler.removeCallbacks(tick);
        unregisterReceiver(limitReceiver);
        // The row combines the name and password from the last start, the start time stored in
        // onCreate, the end time now, and the device and usage details kept in Preferences.
        new DBHelper(this).addDataItem(wifiName, wifiPass, preferences.getstart_time(), now(),
                String.valueOf(preferences.getdevice_no()), preferences.getdevice_list_ip(),
                preferences.getdevice_list_mac(), preferences.getdata_usage());
    }

    private static String now() {
        // Day first, on a 12-hour clock with an AM/PM marker, in the default locale. The same
        // format is used for the start and end strings.
        return new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.getDefault()).format(new Date());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only ever started; returning null refuses binding.
        return null;
    }
}
