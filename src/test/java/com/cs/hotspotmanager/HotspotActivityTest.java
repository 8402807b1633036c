/*
 * Exercises the hotspot screen end to end: saving name and password, the turn-off timer and its
 * alarm, the data limit that TrafficStatsService enforces, traffic display, mobile-data state, the
 * back button with an interstitial, and the eye, settings and share buttons. Helpers open the
 * activity, click a view and drain the main looper. save() also builds the service from the start
 * intent the save recorded, because Robolectric only records started services. The AP state comes
 * from the HotspotHelper singleton, which setUp resets for each test; 11 is the state before a
 * successful save and 13 the state a save leaves.
 */
package com.cs.hotspotmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Looper;
import android.text.format.Formatter;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.cs.hotspotmanager.classapp.App_Util;
import com.cs.hotspotmanager.services.TrafficStatsService;
import com.cs.hotspotmanager.services.TurnOffWifiHotspotService;
import com.cs.hotspotmanager.utils.HotspotHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotspotActivityTest {
    private Application app;
    private HotspotActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The background part of each AsyncTask runs at once on the thread that executes it;
        // results posted to the main looper still need idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // HotspotHelper keeps the context of the process it was made in; each test is a new one.
        Field helper = HotspotHelper.class.getDeclaredField("hotspothelper");
        helper.setAccessible(true);
        // Setting the static field to null makes the next getInstance build a helper on this
        // test's application.
        helper.set(null, null);
    }

    private void open() {
        activity = Robolectric.buildActivity(HotspotActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int apState() {
        return HotspotHelper.getInstance().getState();
    }

    /**
     * Collects, in send order, the wifi_state extra of every AP state broadcast so far; an intent
     * without the extra reads as 0.
     */
    private List<Integer> apBroadcasts() {
        List<Integer> states = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(intent.getAction())) {
                states.add(intent.getIntExtra("wifi_state", 0));
            }
        }
        return states;
    }

    /** Saves, and starts the traffic service as Android would. */
    private ServiceController<TrafficStatsService> save() {
        click(R.id.save_rel);
        // Takes the intent the save recorded and runs create and then onStartCommand with it, the
        // step Android would do; startId 1 marks a first start.
        Intent start = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(TrafficStatsService.class, start).create().startCommand(0, 1);
    }

    private ServiceController<TrafficStatsService> hotspotOn() {
        open();
        return save();
    }

    private void chooseLimit(int option) {
        click(R.id.activity_main_cbLimitData);
        // The limit dialog must be the newest dialog shown; option is the id of one of its
        // buttons, such as R.id.mb_100.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    @Test
    public void saveStartsTheHotspotAndSavingAgainRestartsIt() {
        // A fresh install: the launcher asks for the location permission, and the user grants it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Only fine location is requested, as a one-element list.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open();
        click(R.id.save_rel);

        // The save moved the state from 11 to 13.
        assertEquals(13, apState());
        // The state broadcast reached the screen: it closed the progress dialog that save opened.
        assertFalse(activity.progressDialog.isShowing());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TrafficStatsService.class.getName(), service.getComponent().getClassName());
        // The name handed to the service is not the literal "***", and it equals what the name
        // field shows.
        assertFalse(service.getStringExtra("wifi_name").equals("***"));
        assertEquals(text(R.id.activity_main_tvName), service.getStringExtra("wifi_name"));
        assertEquals(text(R.id.activity_main_tvPass), service.getStringExtra("wifi_pass"));
        // The name the fields held is the one started and remembered.
        assertEquals(text(R.id.activity_main_tvName), App_Util.getInstance().getSetting().getWifiName());
        // Saving also sets the service flag that the connected-devices screen checks before it
        // lists clients.
        assertTrue(new Preferences(app).getServiceOnOff());

        // A second save while on turns the hotspot off and on again. The broadcasts therefore read
        // 13 from the first save, then 11 and 13 from the restart.
        click(R.id.save_rel);
        assertEquals(Arrays.asList(13, 11, 13), apBroadcasts());
        assertEquals(13, apState());
    }

    @Test
    public void passwordOfOnlySpacesIsRefused() {
        // Three spaces make a password that is not empty but is all whitespace. It is saved before
        // the screen opens so the fields load it.
        App_Util.getInstance().getSetting().saveWifi("Cafe", "   ");
        open();
        click(R.id.save_rel);

        assertTrue(ShadowToast.showedToast("Password has whitespace"));
        // The refusal comes before any state change: still 11, and no AP broadcast was sent.
        assertEquals(11, apState());
        assertTrue(apBroadcasts().isEmpty());
    }

    @Test
    public void turnOffTimeSchedulesTheAlarmThatTurnsTheHotspotOff() {
        open();
        // Picking 15 minutes in the time dialog sets the field text that the save reads.
        click(R.id.time_txt);
        ShadowDialog.getLatestDialog().findViewById(R.id.min_15).performClick();
        assertEquals("15 minute", text(R.id.time_txt));
        // now is taken before the save, so the trigger should fall about 15 × 60 000 = 900 000 ms
        // later; the one-minute delta absorbs the time in between.
        long now = System.currentTimeMillis();
        click(R.id.save_rel);
        assertEquals(13, apState());

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(15 * 60_000, alarm.getTriggerAtMs() - now, 60_000);
        // Scheduled again before it fires, the alarm carries the new name.
        HotspotHelper.getInstance().startServiceTurnOffWifiHotspot(alarm.getTriggerAtMs(), "Renamed", "secret99");
        alarm = alarms.peekNextScheduledAlarm();
        // Drops the earlier TrafficStatsService start, so the next started service read is the one
        // the alarm fires.
        shadowOf(app).clearStartedServices();
        alarms.fireAlarm(alarm);
        Intent turnOff = shadowOf(app).getNextStartedService();
        assertEquals(TurnOffWifiHotspotService.class.getName(), turnOff.getComponent().getClassName());
        assertEquals("Renamed", turnOff.getStringExtra("wifi_name"));
        // Firing only records the start, so the turn-off service is built and run by hand; idle
        // lets its posted work finish.
        Robolectric.buildService(TurnOffWifiHotspotService.class, turnOff).create().startCommand(0, 1);
        idle();

        assertEquals(11, apState());
        // Turning off also stops the traffic service, and the helper forgets the alarm: none is
        // pending and the stored time reads -1.
        assertEquals(TrafficStatsService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(HotspotHelper.getInstance().checkAlarmTurnOffWifiHotspot());
        assertEquals(-1, HotspotHelper.getInstance().getTimeTurnOffWifiHotspot());
    }

    @Test
    public void clockSetsTheTurnOffDuration() {
        open();
        click(R.id.clock_btn);
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        // 1 h 30 min is shown as text and kept in time_val as 1 × 60 + 30 = 90 minutes.
        picker.updateTime(1, 30);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("1 hour 30 minute", text(R.id.time_txt));
        assertEquals(90, activity.time_val);
    }

    @Test
    public void trafficPastTheDataLimitTurnsTheHotspotOff() {
        // Both counters start at 0, so the service's baseline is 0 and later totals equal the
        // bytes used.
        ShadowTrafficStats.setTotalRxBytes(0);
        ShadowTrafficStats.setTotalTxBytes(0);
        open();
        chooseLimit(R.id.mb_100);
        assertEquals("100 MB", text(R.id.data_txt));
        ServiceController<TrafficStatsService> service = save();
        // 100 MB in bytes: 100 × 1024 × 1024 = 104 857 600.
        assertEquals(100L * 1024 * 1024, TrafficStatsService.getByteDataLimit());

        // 80 MB received is under the limit, so after a one-second tick the state stays at 13.
        ShadowTrafficStats.setTotalRxBytes(80 * 1024 * 1024);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(13, apState());
        // Adding 35 MB sent brings the total to 115 MB, over 100 MB, so the next tick must stop
        // the service and turn the hotspot off.
        ShadowTrafficStats.setTotalTxBytes(35 * 1024 * 1024);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(11, apState());
        assertFalse(new Preferences(app).getServiceOnOff());
        // stopSelf is only recorded by Robolectric, so onDestroy runs only when the controller
        // destroys the service.
        service.destroy();
    }

    @Test
    public void withNoLimitTrafficLeavesTheHotspotOnUntilALimitIsChosenWhileOn() {
        ShadowTrafficStats.setTotalRxBytes(0);
        ShadowTrafficStats.setTotalTxBytes(0);
        open();
        chooseLimit(R.id.none_btn);
        ServiceController<TrafficStatsService> service = save();
        // 115 MB with no limit chosen leaves the hotspot on.
        ShadowTrafficStats.setTotalRxBytes(115 * 1024 * 1024);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(13, apState());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        // Once the hotspot is on, a limit reaches the running service through limit_data.
        chooseLimit(R.id.mb_50);
        // The limit is read through the service's static accessor, so the running instance sees it
        // without being started again.
        click(R.id.save_rel);
        assertEquals(50L * 1024 * 1024, TrafficStatsService.getByteDataLimit());
        // None and Save clear it; the limit is chosen again.
        chooseLimit(R.id.none_btn);
        click(R.id.save_rel);
        // None plus Save stores 0, which the service treats as no limit, as the 115 MB tick above
        // showed.
        assertEquals(0, TrafficStatsService.getByteDataLimit());
        chooseLimit(R.id.mb_50);
        click(R.id.save_rel);
        // Traffic is still 115 MB, over the new 50 MB limit, so one tick stops the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(11, apState());
        service.destroy();
    }

    @Test
    public void closingTheScreenReleasesTheLocalOnlyHotspot() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<HotspotActivity> first = Robolectric.buildActivity(HotspotActivity.class).setup();
        idle();
        // Destroying the first screen must release its local-only hotspot; the second open below
        // can then get one again and show its AndroidShare_ name.
        first.pause().stop().destroy();
        open();
        assertTrue(text(R.id.activity_main_tvName).startsWith("AndroidShare_"));
    }

    @Test
    public void backLeavesTheScreenWhenNoInterstitialShows() {
        // With an empty ad type no interstitial is attempted, so back finishes at once.
        FastSave.getInstance().saveString(EUGeneralHelper.adtype, "");
        open();
        click(R.id.Back_info);
        assertTrue(activity.isFinishing());

        // A loaded interstitial that fails to show.
        FastSave.getInstance().saveString(EUGeneralHelper.adtype, "1");
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).setCurrentState(Lifecycle.State.STARTED);
        open();
        // A stub interstitial keeps the callback the screen sets and reports a show failure as
        // soon as it is shown. The screen must then finish and drop its reference.
        activity.ad_mob_interstitial = new InterstitialAd() {
            private FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity shown) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "Not shown", "test"));
            }
        };
        click(R.id.Back_info);
        assertTrue(activity.isFinishing());
        assertNull(activity.ad_mob_interstitial);
    }

    @Test
    public void trafficShowsOnTheScreenAndTheUsedTotalIsStored() {
        // The start totals, 1000 received and 500 sent, become the baseline. Moving them to 3000
        // and 1500 gives 2000 received, 1000 sent and 3000 used.
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(500);
        ServiceController<TrafficStatsService> service = hotspotOn();
        ShadowTrafficStats.setTotalRxBytes(3000);
        ShadowTrafficStats.setTotalTxBytes(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(Formatter.formatShortFileSize(activity, 2000), text(R.id.activity_main_tvReceive));
        assertEquals(Formatter.formatShortFileSize(activity, 1000), text(R.id.activity_main_tvTransmit));
        assertEquals(Formatter.formatShortFileSize(activity, 3000), text(R.id.usage_txt));
        // The used total is stored both as 3000 bytes and as the formatted text the screen shows.
        assertEquals(3000, new Preferences(app).getlog_usage());
        assertEquals(text(R.id.usage_txt), new Preferences(app).getdata_usage());
        service.destroy();
    }

    @Test
    public void withoutTrafficCountersTheDataLimitIsHidden() {
        // TrafficStats.UNSUPPORTED is -1. With it as the received total, the limit box is visible
        // right after saving and hidden after the first tick.
        ShadowTrafficStats.setTotalRxBytes((int) TrafficStats.UNSUPPORTED);
        ServiceController<TrafficStatsService> service = hotspotOn();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_main_cbLimitData).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.activity_main_cbLimitData).getVisibility());
        service.destroy();
    }

    @Test
    public void mobileDataFollowsTheConnectivityBroadcast() {
        open();
        // With the network the test environment reports by default, the label starts at ON.
        assertEquals("ON", text(R.id.activity_main_tvDataMobile));
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // No active network plus a connectivity broadcast flips the label to OFF; a connected
        // mobile network then flips it back to ON.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("OFF", text(R.id.activity_main_tvDataMobile));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("ON", text(R.id.activity_main_tvDataMobile));
    }

    @Test
    public void eyeSettingsAndShare() {
        open();
        EditText pass = activity.findViewById(R.id.activity_main_edtPass);
        ImageView eye = activity.findViewById(R.id.activity_main_ibtEye);
        // The first click hides the password and shows eye_off; the second removes the
        // transformation and shows eye_on. So the field starts out shown.
        click(R.id.activity_main_ibtEye);
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.eye_off, shadowOf(eye.getDrawable()).getCreatedFromResId());
        click(R.id.activity_main_ibtEye);
        assertNull(pass.getTransformationMethod());
        assertEquals(R.drawable.eye_on, shadowOf(eye.getDrawable()).getCreatedFromResId());

        click(R.id.setting_rel);
        // Allowing in the settings dialog opens the system tether settings screen by class name.
        ShadowDialog.getLatestDialog().findViewById(R.id.allow_btn).performClick();
        assertEquals("com.android.settings.TetherSettings",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        click(R.id.activity_main_ibtShare);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text joins the shown name and password with a newline between them.
        assertEquals("Hotspot name : " + text(R.id.activity_main_tvName) + "\nHotspot password : "
                + text(R.id.activity_main_tvPass), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
