/*
 * Wraps the "app_setting" SharedPreferences file. A lazily created App_Util singleton hands out a
 * new Setting on each getSetting call. Each Setting reads and writes the remembered Wi-Fi name and
 * password, the two remember flags and the last data limit. Writes use commit, so they are stored
 * by the time the method returns.
 */
package com.cs.hotspotmanager.classapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.hotspotmanager.AppCPPClass;

/**
 * Holds the remembered hotspot settings, kept in their own SharedPreferences file.
 */
public class App_Util {
    private static App_Util app_util;

    /**
     * synchronized so that two threads making the first call cannot create two instances.
     */
    public static synchronized App_Util getInstance() {
        if (app_util == null) {
            app_util = new App_Util();
        }
        return app_util;
    }

    public Setting getSetting() {
        // Every call builds a new Setting, but all of them use the same preferences file, so a
        // value saved through one is seen by the next.
        return new Setting(AppCPPClass.getInstance().getContext());
    }

    /**
     * Remembering is on unless it was stored off.
     */
    public static class Setting {
        private final SharedPreferences pref;

        Setting(Context context) {
            pref = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        }

        public boolean isRememberWifi() {
            return pref.getBoolean("remember_wifi", true);
        }

        public String getWifiName() {
            // An empty string means no name has been saved yet.
            return pref.getString("wifi_name", "");
        }

        public String getWifiPass() {
            return pref.getString("wifi_pass", "");
        }

        public void saveWifi(String name, String pass) {
            // Both keys go into one edit, so name and password always change together. commit
            // blocks the caller until the write is done.
            pref.edit().putString("wifi_name", name).putString("wifi_pass", pass).commit();
        }

        public boolean isRememberDataLimit() {
            return pref.getBoolean("remember_data_limit", true);
        }

        /**
         * The last limit TrafficStatsService was given, in bytes; 0 when none.
         */
        public long getByteDataLimit() {
            return pref.getLong("byte_data_limit", 0);
        }

        public void saveByteDataLimit(long bytes) {
            // Stored even when the value is 0, so a cleared limit is remembered as none.
            pref.edit().putLong("byte_data_limit", bytes).commit();
        }
    }
}
