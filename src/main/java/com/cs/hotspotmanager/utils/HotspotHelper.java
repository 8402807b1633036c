/*
 * Schedules, cancels and detects a repeating alarm that starts TurnOffWifiHotspotService with a
 * hotspot name and password. It also keeps a shutoff time in shared preferences and reads the
 * access point state by reflection. The instance takes its context from AppCPPClass and keeps a
 * WifiManager obtained from it.
 */
package com.cs.hotspotmanager.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.cs.hotspotmanager.AppCPPClass;
import com.cs.hotspotmanager.services.TurnOffWifiHotspotService;

import java.lang.reflect.Method;

public class HotspotHelper
{
	private static HotspotHelper hotspothelper;

	private Context context;
	private WifiManager wifiManager;

	/**
	 * The instance is created on the first call and the same one is returned afterwards.
	 */
	public static final HotspotHelper getInstance()
	{
		if (hotspothelper == null)
		{
			hotspothelper = new HotspotHelper();
		}
		return hotspothelper;
	}

	public HotspotHelper()
	{
		// AppCPPClass must already hold a context when the first instance is built.
		context = AppCPPClass.getInstance().getContext();
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	public void startServiceTurnOffWifiHotspot(long delay_time, String wifi_name, String wifi_pass)
	{
		Intent myIntent = new Intent(context, TurnOffWifiHotspotService.class);
		myIntent.putExtra("wifi_name", wifi_name);
		myIntent.putExtra("wifi_pass", wifi_pass);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Request code 0 must match the other two methods so all address one PendingIntent; an
		// existing one takes this call's name and password.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// With RTC_WAKEUP, delay_time is an absolute wall-clock time in milliseconds, not a delay;
		// the service then fires again every 5000 ms until the alarm is cancelled.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, delay_time, 5000, pendingIntent);
	}

	public void stopServiceTurnOffWifiHotspot()
	{
		Intent myIntent = new Intent(context, TurnOffWifiHotspotService.class);
		// Intent matching ignores extras, so this plain intent finds the PendingIntent built with
		// the name and password.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, myIntent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		// Cancelling the PendingIntent too makes checkAlarmTurnOffWifiHotspot report false
		// afterwards.
		pendingIntent.cancel();
	}

	public boolean checkAlarmTurnOffWifiHotspot()
	{
		// FLAG_NO_CREATE yields null when no matching PendingIntent exists, so true means an alarm
		// was started and not yet stopped.
		return PendingIntent.getService(context, 0, new Intent(context, TurnOffWifiHotspotService.class),
				PendingIntent.FLAG_NO_CREATE) != null;
	}

	public void saveTimeTurnOffWifiHotspot(long time)
	{
		SharedPreferences pref = context.getSharedPreferences("TimeTurnOffWifiHotspot", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("time_turn_off_wifi_hotspot", time);
		editor.commit();
	}

	public void removeTimeTurnOffWifiHotspot()
	{
		SharedPreferences settings = context.getSharedPreferences("TimeTurnOffWifiHotspot", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("time_turn_off_wifi_hotspot");
		editor.commit();
	}

	public long getTimeTurnOffWifiHotspot()
	{
		SharedPreferences settings = context.getSharedPreferences("TimeTurnOffWifiHotspot", Context.MODE_PRIVATE);
		// Returns -1 if no time was saved or it was removed.
		return settings.getLong("time_turn_off_wifi_hotspot", -1);
	}

	public int getState()
	{
		Method method;
		int state = 14; // returned when the state cannot be read
		try
		{
			// Any reflection failure leaves the default state.
			method = wifiManager.getClass().getDeclaredMethod("getWifiApState");
			method.setAccessible(true);
			state = (Integer) method.invoke(wifiManager);
			Log.d("State", "" + state);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return state;
	}

	public WifiManager getWifiManager()
	{
		return wifiManager;
	}
}
