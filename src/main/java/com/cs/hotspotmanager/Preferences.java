/*
 * Stores hotspot session state in one private SharedPreferences file: device count, usage total,
 * service on/off flag, start time, usage text and device IP/MAC lists. Each getter reads straight
 * from that file and returns a fixed default when the key is absent. Each setter writes through
 * the single editor made in the constructor and commits at once, so any later getter sees the
 * value just set.
 */
package com.cs.hotspotmanager;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private String PREFMANAGER_NAME = "hotapotmanager";
    private String data_usage = "data_usage";
    private String serviceoff = "serviceoff";
    private String beforetxt = "beforetxt";
    public String device_no = "device_no";
    public String log_usage = "log_usage";
    private String start_time = "start_timt";
    private String device_list_ip = "device_list_ip";
    private String device_list_mac = "device_list_mac";
    private String end_time = "end_timt";

    public Preferences(Context context) {
        pref = context.getSharedPreferences(PREFMANAGER_NAME, Context.MODE_PRIVATE);
        // Every setter reuses this one editor, and each commits right after its put, so no put is
        // left pending between calls.
        editor = pref.edit();
    }

    public int getdevice_no() {
        return pref.getInt(device_no, 0);
    }

    public void setdevice_no(int no) {
        editor.putInt(device_no, no);
        // commit writes to storage on the calling thread before it returns, and every setter below
        // follows the same pattern.
        editor.commit();
    }



    public long getlog_usage() {
        return pref.getLong(log_usage, 0);
    }

    public void setlog_usage(long usage) {
        editor.putLong(log_usage, usage);
        editor.commit();
    }
    public boolean getServiceOnOff() {
        return pref.getBoolean(serviceoff, false);
    }

    public void setServiceOnOff(boolean on) {
        editor.putBoolean(serviceoff, on);
        editor.commit();
    }

    public String getstart_time() {
        // Returns an empty string when no start time has been saved, so callers treat "" as unset.
        return pref.getString(start_time, "");
    }

    /**
     * Writes the same key that getstart_time reads.
     */
    public void setstart_time(String time) {
        editor.putString(start_time, time);
        editor.commit();
    }



    public String getdevice_list_ip() {
        return pref.getString(device_list_ip, "");
    }

    public void setdevice_list_ip(String ip_list) {
        editor.putString(device_list_ip, ip_list);
        editor.commit();
    }

    public String getdevice_list_mac() {
        return pref.getString(device_list_mac, "");
    }

    public void setdevice_list_mac(String mac_list) {
        editor.putString(device_list_mac, mac_list);
        editor.commit();
    }

    public String getdata_usage() {
        return pref.getString(data_usage, "");
    }

    public void setdata_usage(String d) {
        editor.putString(data_usage, d);
        editor.commit();
    }


}
