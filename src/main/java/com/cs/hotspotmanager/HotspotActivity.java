/*
 * Drives one screen that shows and changes the device's Wi-Fi hotspot: its name and password, a
 * timer that turns it off, a data limit, traffic counters, the mobile data state and the local IP
 * address, along with banner and interstitial ads. HotspotHelper.getState feeds
 * checkWifiHotspotState, which fills the fields and sets action, and the save button then reads
 * the fields and has checkAction start or restart the hotspot through AsyncTaskWifi. The chosen
 * time goes to HotspotHelper's turn-off service, and the chosen data limit goes out as a
 * "limit_data" broadcast. onCreatestart builds three receivers, onResume registers them and
 * onPause unregisters them; they report traffic, access point state and connectivity back through
 * the listener methods. From O on, startLocalOnlyHotspot supplies the credentials that are shown,
 * and onDestroy closes its reservation, while onResume reloads the ad settings from FastSave and
 * lets AdMobConsent decide whether ads load.
 */
package com.cs.hotspotmanager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.cs.hotspotmanager.AsyncTask.AsyncTaskWifi;
import com.cs.hotspotmanager.classapp.App_Util;
import com.cs.hotspotmanager.receivers.ConnectReceiver;
import com.cs.hotspotmanager.receivers.TrafficChangeReceiver;
import com.cs.hotspotmanager.receivers.WifiHotspotReceiver;
import com.cs.hotspotmanager.services.TrafficStatsService;
import com.cs.hotspotmanager.utils.HotspotHelper;
import com.cs.hotspotmanager.utils.utilsall;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Calendar;
import java.util.Enumeration;

public class HotspotActivity extends AppCompatActivity
            implements View.OnFocusChangeListener, AsyncTaskWifi.OnWifiTetheringListener,
            ConnectReceiver.OnConnectNetworkListener, TrafficChangeReceiver.OnDataTrafficListener ,
            WifiHotspotReceiver.OnWifiHotspotStateChangeListener {
    /**
     * Values for action. checkAction switches on them to choose between a plain start and a stop
     * followed by a start.
     */
    private  final  int ON=1;
    private  final  int OFF=0;

    /**
     * Whether the hotspot was last seen or set running. checkWifiHotspotState sets it from the
     * real access point state, and checkAction changes it after each start or stop.
     */
    private int action;
    /**
     * Running byte total: the latest receive plus transmit figures added to the total stored in
     * preferences, then written back on every traffic report.
     */
    long usedData = 0;
    Animation push_animation;
    /**
     * Stays false until the first onResume, so the write-settings check in onResume runs only on
     * later resumes, such as coming back from the system settings screen.
     */
    private boolean isCreated;
    private AlertDialog aldGrantWriteSetting;

    private HotspotHelper hotspothelper;
    private IntentFilter intFilterTraffic, intAPChange,intConnectChange;
    private ConnectReceiver connectReceiver;
    private TrafficChangeReceiver trafficChangeReceiver;
    private WifiHotspotReceiver wifiHotspotReceiver;

    /**
     * Set when this activity schedules a timed turn-off. checkTimeStopHotspot(false) cancels the
     * turn-off service and removes the saved time only while this is true.
     */
    private boolean isSetTimeTurnOffWifiHotspot;
    public boolean isExitApp;

    private RelativeLayout acbLimitData;
    private RelativeLayout acbTurnOff;

    private TextView tvReceive;
    private TextView tvTransmit;
    private TextView usage_txt;

    private TextView tvMobileData;

    private TextView tvName, tvPass;
    private EditText edtPass, edtWifi;

    /**
     * Built in onCreatestart and made non-cancelable. showProgressDialog and dismissProgressDialog
     * call it without a null check, so they must not run before onCreatestart.
     */
    protected ProgressDialog progressDialog;
    LinearLayout user_password;
    Button save_rel;
    RelativeLayout setting_rel_layout;
    ImageView setting_rel;
    ImageView clock_btn;
    TextView ip_address_txt;
    /**
     * ad_type selects the pair in use: "1" uses AdRequest with AdView and InterstitialAd, and "2"
     * uses the AdManager request, view and interstitial.
     */
    AdRequest banner_adRequest,interstitial_adRequest;
    AdManagerAdRequest banner_manager_request,interstitial_manager_request;
    AdView adView;
    InterstitialAd ad_mob_interstitial;
    AdManagerAdView adManagerAdView;
    AdManagerInterstitialAd adManagerInterstitialAd;
    RelativeLayout rel_ad_layout;
    ImageView activity_main_ibtEye;
    ImageView activity_main_ibtShare;
    /**
     * True means the password field shows plain text. Each tap on the eye button flips it together
     * with the field's transformation method and icon.
     */
    private boolean isShowPass = true;


    TextView data_txt,time_txt;


    Preferences preferences;

    /**
     * Label for the chosen data limit, written into data_txt by the limit dialog.
     */
    String data_string;
    /**
     * Data limit in bytes, where 0 means no limit. It is reset to 0 each time set_Data_duration
     * opens, so closing that dialog without a choice leaves no limit.
     */
    long data_val = 0;
    /**
     * Shown by the save button until startLocalOnlyHotspot's callback supplies the real values.
     */
    String oreoName="***";
    String oreoPass="***";
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy.
     */
    public static Activity hotspot_activity;
    /**
     * The local-only hotspot's reservation, once startLocalOnlyHotspot's callback has it; closed in
     * onDestroy. A one-element array lets the anonymous callback store it.
     */
    final WifiManager.LocalOnlyHotspotReservation[] mReservation = new WifiManager.LocalOnlyHotspotReservation[1];

    /**
     * Binds the views and wires the click listeners, then reads the current hotspot state and
     * prepares the receivers and the progress dialog. From O on it locks the credential fields and
     * asks for a local-only hotspot.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotspot);

        hotspot_activity = HotspotActivity.this;
        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);

        preferences = new Preferences(this);

        // Shared helper for the access point state, the WifiManager and the timed turn-off
        // service.
        hotspothelper = HotspotHelper.getInstance();

        // The back icon goes through onBackPressed rather than finish, so it takes the same
        // interstitial path as the system back button.
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.Back_info)).setScale(PushDownAnim.MODE_STATIC_DP, 10)
                .setDurationPush(50).setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        edtWifi = findViewById(R.id.activity_main_edtName);
        edtPass = findViewById(R.id.activity_main_edtPass);
        // This activity handles focus for both fields. From O on, onFocusChange drops the focus
        // again at once, which keeps the fields read-only.
        edtWifi.setOnFocusChangeListener(this);
        edtPass.setOnFocusChangeListener(this);

        tvName = findViewById(R.id.activity_main_tvName);
        tvPass = findViewById(R.id.activity_main_tvPass);

        ip_address_txt = findViewById(R.id.ip_address_txt);
        time_txt = findViewById(R.id.time_txt);
        data_txt = findViewById(R.id.data_txt);
        tvMobileData = findViewById(R.id.activity_main_tvDataMobile);

        usage_txt = findViewById(R.id.usage_txt);
        tvReceive = findViewById(R.id.activity_main_tvReceive);
        tvTransmit = findViewById(R.id.activity_main_tvTransmit);

        acbTurnOff = findViewById(R.id.activity_main_cbTurnOff);
        acbLimitData = findViewById(R.id.activity_main_cbLimitData);

        user_password = findViewById(R.id.user_password);
        save_rel = findViewById(R.id.save_rel);
        setting_rel_layout = findViewById(R.id.setting_rel_layout);
        setting_rel = findViewById(R.id.setting_rel);

        clock_btn = findViewById(R.id.clock_btn);

        // Opens the hour and minute picker, which sets time_val directly as a duration in minutes.
        clock_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                showTimePickerDialog();
            }
        });
        // Opens the dialog that leads to the system tethering settings. Its container is shown
        // only from O on.
        setting_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                go_setting_dialog();
            }
        });
        save_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);

                // Refreshes action from the real access point state first, so that checkAction
                // chooses between start and restart from current data. The refresh fills the
                // fields too, so the name and password they held are put back for checkAction.
                String wifiName = edtWifi.getText().toString(), wifiPass = edtPass.getText().toString();
                checkWifiHotspotState(false);
                edtWifi.setText(wifiName);
                edtPass.setText(wifiPass);
                // checkAction shows the progress dialog. One of the hotspot callbacks
                // (onWifiHotspotEnable, onWifiHotspotDisable or onWifiTetheringError) dismisses it
                // later, unless the password check returns first.
                checkAction();
                utilsall.hideSoftInput(HotspotActivity.this);

                // Zero means no timer. For any other value, set_time schedules the turn-off at now
                // plus time_val minutes, so with time_val 90 at 10:00 the hotspot is set to stop
                // at 11:30.
                if (time_val != 0){
                   set_time();
                }
                // Zero also means no limit: a chosen limit is broadcast, and None clears an
                // earlier one.
                if(data_val!=0){
                   setData();
                } else {
                   checkLimitDataHotspot(false);
                }

                // From O on, the fields show the credentials captured by startLocalOnlyHotspot's
                // callback. Until that callback runs they show "***".
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                    tvName.setText(""+oreoName);
                    tvPass.setText(""+oreoPass);

                    edtWifi.setText(""+oreoName);
                    edtPass.setText(""+oreoPass);

                }

                Toast.makeText(HotspotActivity.this,"Hotspot set successfully",Toast.LENGTH_SHORT).show();

            }
        });

        // Tapping the time label cancels any running turn-off service and then opens the preset
        // duration dialog.
        time_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                checkTimeStopHotspot(true);
            }
        });

        // Opens the preset data-limit dialog. The choice takes effect only when the save button is
        // pressed.
        acbLimitData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                checkLimitDataHotspot(true);
            }
        });
        activity_main_ibtShare = findViewById(R.id.activity_main_ibtShare);
        activity_main_ibtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                shareWifi();
            }
        });

        // Starting value. The checkWifiHotspotState call further down switches it to ON if the
        // access point is enabling or enabled.
        action = OFF;
        isSetTimeTurnOffWifiHotspot = false;

        activity_main_ibtEye = findViewById(R.id.activity_main_ibtEye);
        activity_main_ibtEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is saved before the transformation changes and put back
                // afterwards, so the cursor and any selected text stay where they were.
                int start = edtPass.getSelectionStart();
                int end = edtPass.getSelectionEnd();
                if (isShowPass) {
                    activity_main_ibtEye.setImageResource(R.drawable.eye_off);
                    edtPass.setTransformationMethod(new PasswordTransformationMethod());
                    isShowPass = false;
                } else {
                    activity_main_ibtEye.setImageResource(R.drawable.eye_on);
                    isShowPass = true;
                    edtPass.setTransformationMethod(null);
                }
                edtPass.setSelection(start, end);
            }
        });

        // Lets the first onResume skip the write-settings check, because checkWriteSetting runs
        // right below.
        isCreated = false;
        isExitApp = false;
        utilsall.checkWriteSetting(this);
        // Must pass false here: the progress dialog does not exist until onCreatestart runs below,
        // and only the inactive path would show it.
        checkWifiHotspotState(false);

        // Returns null when no non-loopback IPv4 address is found or the lookup throws.
        String ipaddress = getLocalIpAddress();
        ip_address_txt.setText(ipaddress);

        // Must run before onResume, which registers the receivers and filters this creates.
        onCreatestart();

            // API level above N_MR1 means O and later. On those versions the name and password
            // fields become read-only, the shortcut to the system tethering screen is shown, and
            // sharing is hidden. The check that follows tests the same level.
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.N_MR1){
                edtWifi.setFocusable(false);
                edtPass.setFocusable(false);
                setting_rel_layout.setVisibility(View.VISIBLE);
                activity_main_ibtShare.setVisibility(View.GONE);

            }   if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                // Needs ACCESS_FINE_LOCATION. Without it startLocalOnlyHotspot returns and the
                // fields keep their defaults.
                startLocalOnlyHotspot();
        }
    }


    /**
     * Fills the mobile data label from the current mobile network. The whole body runs in a try,
     * so an exception is printed and onStart carries on.
     */
    @Override
    public void onStart() {
        try {
            super.onStart();
            if (isMobileDataNetworkAccessible()) {
                tvMobileData.setText("ON");
            } else {
                tvMobileData.setText("OFF");
            }

            if (hotspothelper.checkAlarmTurnOffWifiHotspot()) {
                hotspothelper.getTimeTurnOffWifiHotspot();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the write-settings prompt when it is showing as the activity stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (aldGrantWriteSetting != null && aldGrantWriteSetting.isShowing()) {
            aldGrantWriteSetting.dismiss();
        }

    }

    /**
     * Drops view and helper references and closes the local-only hotspot reservation obtained in
     * startLocalOnlyHotspot, if its callback stored one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        acbTurnOff = null;
        tvTransmit = null;
        tvReceive = null;
        usage_txt = null;
        tvMobileData = null;
        tvName = null;
        tvPass = null;
        edtPass = null;
        edtWifi = null;
        hotspothelper = null;
        aldGrantWriteSetting = null;
        intFilterTraffic = null;
        intAPChange = null;
        intConnectChange = null;
        connectReceiver = null;
        wifiHotspotReceiver = null;
        trafficChangeReceiver = null;

        progressDialog = null;
        hotspot_activity = null;
        if (mReservation[0] != null) {
            mReservation[0].close();
        }
    }

    /**
     * Maps the numeric access point state from HotspotHelper onto the screen. Every handled state
     * first writes the default name and password. The two running states then overwrite them with
     * the system configuration and set action to ON, while the other three set action to OFF and
     * stop the services. Any other value leaves everything as it was. isProgress reaches only the
     * inactive path.
     */
    private void checkWifiHotspotState(boolean isProgress) {
        try {
            switch (hotspothelper.getState()) {
                // enabling
                case 12:
                    setNameWifiDefault();
                    setStateWifiHotspotActive(hotspothelper.getWifiManager());
                    break;

                // enabled
                case 13:
                    setNameWifiDefault();
                    setStateWifiHotspotActive(hotspothelper.getWifiManager());
                    break;

                // disabling
                case 10:
                    setNameWifiDefault();
                    setStateWifiHotspotInActive(isProgress);
                    break;

                // failed
                case 14:
                    setNameWifiDefault();
                    setStateWifiHotspotInActive(isProgress);
                    break;

                // disabled
                case 11:
                    setNameWifiDefault();
                    setStateWifiHotspotInActive(isProgress);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * action is set before the fields are filled. setWifiHotspotActive starts the traffic service
     * with whatever the fields hold at that moment, which are still the defaults from
     * setNameWifiDefault.
     */
    private void setStateWifiHotspotActive(WifiManager mWifiManager) {
        action = ON;
        setWifiHotspotActive(false);
        setNameAndPassWifiHotspotEnable(mWifiManager);
    }

    /**
     * Stops the traffic service and, when a turn-off alarm exists, the turn-off service as well,
     * so no timer outlives a hotspot that is off.
     */
    private void setStateWifiHotspotInActive(boolean isProgress) {
        action = OFF;
        setWifiHotspotInActive(isProgress);
        if (hotspothelper.checkAlarmTurnOffWifiHotspot()) {
            hotspothelper.stopServiceTurnOffWifiHotspot();
        }
    }

    /**
     * Reads the running access point's configuration through reflection on getWifiApConfiguration
     * and shows its SSID and pre-shared key. If any step throws, the exception is printed and the
     * fields keep the defaults from setNameWifiDefault.
     */
    private void setNameAndPassWifiHotspotEnable(WifiManager mWifiManager) {
        try {
            Method method = mWifiManager.getClass().getMethod("getWifiApConfiguration");

            if (method != null) {
                WifiConfiguration configuration = (WifiConfiguration) method.invoke(mWifiManager);
                setTextNameAndPassWifiHotspot(configuration.SSID, configuration.preSharedKey);
                edtWifi.setText(configuration.SSID);
                edtPass.setText(configuration.preSharedKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a two-line plain-text message from the shown labels, for example "Hotspot name : X"
     * and "Hotspot password : Y", and hands it to an ACTION_SEND activity.
     */
    private void shareWifi(){

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        String wifiname = "Hotspot name : " + tvName.getText().toString();
        String password = "Hotspot password : " + tvPass.getText().toString();

        sendIntent.putExtra(Intent.EXTRA_TEXT, wifiname + "\n" + password);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);

    }

    /**
     * True when the mobile network is connected or connecting. Returns false while the activity is
     * finishing, without asking ConnectivityManager.
     */
    private boolean isMobileDataNetworkAccessible() {
        if (!isFinishing()) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return net.isConnectedOrConnecting();
        }

        return false;
    }

    /**
     * Picks the default credentials. With remember off, they are empty before O, and from O on
     * they are the model with spaces removed: model "AB 12" gives "AB12" and "AB12123". With
     * remember on, the saved values are used. Before O, an empty saved name becomes "Wifi-" plus
     * manufacturer and model, and an empty password stays empty. From O on, both fall back to the
     * same model-based pair.
     */
    private void setNameWifiDefault() {
        App_Util.Setting setting = App_Util.getInstance().getSetting();
        String wifiName, wifiPass;
        if (!setting.isRememberWifi()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                wifiName = "";
                wifiPass = "";
            } else {
                wifiName =  Build.MODEL.replaceAll(" ","");
                wifiPass =wifiName+"123";
            }
        } else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                wifiName = setting.getWifiName();
                wifiPass = setting.getWifiPass();
                if (wifiName == null || wifiName.isEmpty()) {
                    wifiName = "Wifi-" + Build.MANUFACTURER + " " + Build.MODEL;
                }
                if (wifiPass == null || wifiPass.isEmpty()) {
                    wifiPass = "";
                }

            } else {
                wifiName = setting.getWifiName();
                wifiPass = setting.getWifiPass();
                if (wifiName == null || wifiName.isEmpty()) {
                    wifiName = Build.MODEL.replaceAll(" ","");
                }
                if (wifiPass == null || wifiPass.isEmpty()) {
                    wifiPass = Build.MODEL.replaceAll(" ","") + "123";
                }
            }
        }

        edtWifi.setText(wifiName);
        edtPass.setText(wifiPass);
        // Moves the cursor to the end of the name just written.
        edtWifi.setSelection(edtWifi.getText().length());
        tvName.setText(wifiName);
        tvPass.setText(wifiPass);

    }

    /**
     * Shows the progress dialog, then rejects a password made only of whitespace: "   " is
     * refused, while "" and "a b" pass. A valid password either starts the hotspot from the field
     * values or, when it is already on, stops it and starts it again with them.
     */
    private void checkAction() {
        showProgressDialog();

        String pass = edtPass.getText().toString();

        if (!pass.isEmpty() && pass.matches("^\\s*$")) {
            dismissProgressDialog();
            Toast.makeText(HotspotActivity.this, "Password has whitespace", Toast.LENGTH_SHORT).show();
            return;
        }

        switch (action) {
            case OFF:
                startOrStopHotspotWifi(true);
                // Records in preferences that the hotspot service should be on.
                preferences.setServiceOnOff(true);
                action = ON;
                break;
            // Stop, then start, so that new name and password values take effect. action ends as
            // OFF here, and the next save corrects it first by calling checkWifiHotspotState.
            case ON:
                startOrStopHotspotWifi(false);
                preferences.setServiceOnOff(false);

                action = OFF;
                startOrStopHotspotWifi(true);
                preferences.setServiceOnOff(true);

                break;
        }
    }


    /**
     * Shows the timer and data-limit controls and starts the traffic service if it is not running.
     * The caller must have filled the name and password fields first, because their current text
     * is passed as extras.
     */
    private void setWifiHotspotActive(boolean isProgress) {
        try {
            acbTurnOff.setVisibility(View.VISIBLE);
            acbLimitData.setVisibility(View.VISIBLE);

            // The traffic service is started only if it is not already running, and it receives
            // the current name, password and data limit as extras. From O on, ContextCompat uses
            // startForegroundService, so the service has to enter the foreground soon after it
            // starts.
            boolean isServiceRunning = TrafficStatsService.isRunning();
            if (isServiceRunning) {
                TrafficStatsService.getByteDataLimit();
            } else {
                App_Util.Setting setting = App_Util.getInstance().getSetting();
                if (setting.isRememberDataLimit()) {
                    setting.getByteDataLimit();
                }
            }

            if (!isServiceRunning) {
                Intent trafficService = new Intent(this, TrafficStatsService.class);
                trafficService.putExtra("wifi_name", edtWifi.getText().toString());
                trafficService.putExtra("wifi_pass", edtPass.getText().toString());
                // Bytes of the chosen limit, or 0 when none was chosen.
                trafficService.putExtra("limit_data_byte", data_val);
                ContextCompat.startForegroundService(this, trafficService);
            }
            if (isProgress)
                showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops the traffic service whether or not it is running, and shows the progress dialog when
     * asked.
     */
    private void setWifiHotspotInActive(boolean isProgress) {
        stopService(new Intent(this, TrafficStatsService.class));

        if (isProgress)
            showProgressDialog();
    }

    /**
     * An empty name is replaced by the raw Build.MODEL, spaces included, and written back to the
     * field. AsyncTaskWifi switches the hotspot and reports back through onWifiTetheringEnabled or
     * onWifiTetheringError. The pair is saved only when the remember setting is on.
     */
    private void startOrStopHotspotWifi(boolean isStart) {
        String nameWifi = edtWifi.getText().toString(),
                passWifi = edtPass.getText().toString();

        if (nameWifi.isEmpty()) {
            nameWifi = Build.MODEL;
            edtWifi.setText(nameWifi);
        }

        setTextNameAndPassWifiHotspot(nameWifi, passWifi);

        new AsyncTaskWifi(this)
                .setEnable(isStart, nameWifi, passWifi);

        App_Util.Setting setting = App_Util.getInstance().getSetting();
        if (setting.isRememberWifi())
            setting.saveWifi(nameWifi, passWifi);

    }

    /**
     * A null password is shown as empty text. A null name goes through string concatenation, so it
     * appears as "null".
     */
    private void setTextNameAndPassWifiHotspot(String nameWifi, String passWifi) {
        tvName.setText("" + nameWifi);

        if (passWifi == null)
            passWifi = "";

        tvPass.setText("" + passWifi);
    }

    /**
     * Shows the cursor on focus. From O on the focus is cleared at once, so the name and password
     * fields cannot be edited.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            ((AppCompatEditText) view).setCursorVisible(true);
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.N_MR1){
                view.clearFocus();
            }
        }
    }

    /**
     * Does nothing while the activity is finishing, and shows the dialog only when it is not
     * already up. progressDialog must already exist.
     */
    private synchronized void showProgressDialog() {
        if (!isFinishing()) {
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
    }

    /**
     * Counterpart of showProgressDialog: it dismisses only a showing dialog and skips the call
     * while the activity is finishing.
     */
    private synchronized void dismissProgressDialog() {
        if (!isFinishing()) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }


    /**
     * true opens the preset limit dialog. false broadcasts "limit_data" with status 0, the clear
     * signal, while setData sends status 1 together with the byte count.
     */
    private void checkLimitDataHotspot(boolean isLimit) {

        if (isLimit) {
            try {
                set_Data_duration();
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            Intent intent = new Intent("limit_data");
            intent.putExtra("limit_data_status", 0);
            sendBroadcast(intent);
        }
    }

    /**
     * true cancels any running turn-off service and opens the preset duration dialog. false
     * cancels the service and removes the saved time, but only when this activity set the timer.
     */
    private void checkTimeStopHotspot(boolean isTime) {

        if (isTime) {
            try {
                if (hotspothelper.checkAlarmTurnOffWifiHotspot())
                    hotspothelper.stopServiceTurnOffWifiHotspot();

                set_time_duration();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (isSetTimeTurnOffWifiHotspot) {
                isSetTimeTurnOffWifiHotspot = false;

                hotspothelper.stopServiceTurnOffWifiHotspot();
                hotspothelper.removeTimeTurnOffWifiHotspot();

            }

        }
    }

    /**
     * Called by ConnectReceiver. The label reads ON only when the connected network is the mobile
     * one.
     */
    @Override
    public void onConnected(NetworkInfo networkInfo) {
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            tvMobileData.setText("ON");
        else
            tvMobileData.setText("OFF");
    }

    @Override
    public void onNoConnect() {
        tvMobileData.setText("OFF");
    }

    /**
     * Called by WifiHotspotReceiver when the access point comes up. It ends the wait started by
     * checkAction and starts the traffic service if it is not running.
     */
    @Override
    public void onWifiHotspotEnable() {
        dismissProgressDialog();
        setWifiHotspotActive(false);

    }

    /**
     * Only ends the wait. The stop-side cleanup happens in setStateWifiHotspotInActive and
     * setWifiHotspotInActive.
     */
    @Override
    public void onWifiHotspotDisable() {
        dismissProgressDialog();
    }

    /**
     * Result from AsyncTaskWifi. The off path calls setWifiHotspotInActive(true), which shows the
     * progress dialog again until a receiver callback dismisses it.
     */
    @Override
    public void onWifiTetheringEnabled(boolean onOff) {

        if (onOff) {
            setWifiHotspotActive(false);
        } else {
            setWifiHotspotInActive(true);
        }
    }

    @Override
    public void onWifiTetheringError() {
        dismissProgressDialog();
    }

    /**
     * timeToStop is a wall-clock time in milliseconds. The flag is set first so a later
     * checkTimeStopHotspot(false) knows there is a timer to cancel, and the same time is saved
     * through the helper.
     */
    private void setAutomaticTurnOffWifiHotspotByTime(long timeToStop) {

        try {
            isSetTimeTurnOffWifiHotspot = true;

            hotspothelper.startServiceTurnOffWifiHotspot(timeToStop, edtWifi.getText().toString(),
                    edtPass.getText().toString());

            hotspothelper.saveTimeTurnOffWifiHotspot(timeToStop);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the reported receive and transmit byte counts, then adds both to the stored total. For
     * example, a stored 1000 plus a report of 200 and 300 saves and shows 1500 bytes. The
     * formatted text is stored as well.
     */
    @Override
    public void onDataTrafficChange(long receive, long transmit) {
        tvReceive.setText(Formatter.formatShortFileSize(this,receive));
        tvTransmit.setText(Formatter.formatShortFileSize(this,transmit));

        usedData = receive + transmit;
        usedData = usedData + preferences.getlog_usage();
        preferences.setlog_usage(usedData);
        usage_txt.setText(Formatter.formatShortFileSize(this,usedData));
        preferences.setdata_usage(Formatter.formatShortFileSize(this,usedData));
    }

    /**
     * When traffic stats fail, the data-limit control is hidden because there are no counts to
     * enforce a limit with.
     */
    @Override
    public void onDataTrafficError() {
        acbLimitData.setVisibility(View.GONE);
    }

    /**
     * Walks the interfaces and their addresses in enumeration order, printing each address, and
     * returns the first IPv4 address that is not loopback. Returns null when none exists or when
     * enumeration throws.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    System.out.println("ip1--:" + inetAddress);
                    System.out.println("ip2--:" + inetAddress.getHostAddress());

                    // for getting IPV4 format
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {

                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("IP Address", ex.toString());
        }
        return null;
    }

    /**
     * The filters are built only once because of the null checks. Receivers, listeners and the
     * progress dialog are created again on every call. The traffic filter takes both
     * "traffic_change" and "error" actions.
     */
    public void onCreatestart(){
        if (intFilterTraffic == null) {
            intFilterTraffic = new IntentFilter();
            intFilterTraffic.addAction("traffic_change");
            intFilterTraffic.addAction("error");
        }
        if (intAPChange == null)
            intAPChange = new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED");

        if (intConnectChange == null)
            intConnectChange = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        trafficChangeReceiver = new TrafficChangeReceiver();
        trafficChangeReceiver.setOnDataTrafficListener(this);

        wifiHotspotReceiver = new WifiHotspotReceiver();
        wifiHotspotReceiver.setOnWifiHotspotStateChangeListener(this);

        connectReceiver = new ConnectReceiver();
        connectReceiver.setOnConnectNetworkListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.text_msg_progressing));
    }

    /**
     * Unregisters exactly the three receivers that onResume registers. Each pair must stay
     * matched, because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(connectReceiver);
        unregisterReceiver(wifiHotspotReceiver);
        unregisterReceiver(trafficChangeReceiver);
    }


    /**
     * Turn-off delay in minutes, where 0 means no timer. It is set by either the preset dialog or
     * the time picker.
     */
    int time_val=0;

    /**
     * Offers fixed durations from 15 to 180 minutes, or None. time_val is reset to 0 before the
     * dialog shows, and each choice sets both the minutes and the label. Nothing is scheduled
     * here: set_time runs only when the save button is pressed.
     */
    public void set_time_duration(){

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.select_time_dialog);

        RadioButton none_time = dialog.findViewById(R.id.none_time);
        RadioButton min_15 = dialog.findViewById(R.id.min_15);
        RadioButton min_30 = dialog.findViewById(R.id.min_30);
        RadioButton min_60 = dialog.findViewById(R.id.min_60);
        RadioButton min_90 = dialog.findViewById(R.id.min_90);
        RadioButton min_120 = dialog.findViewById(R.id.min_120);
        RadioButton min_150 = dialog.findViewById(R.id.min_150);
        RadioButton min_180 = dialog.findViewById(R.id.min_180);

        ImageView close_btn = dialog.findViewById(R.id.close_btn);

        time_val = 0;

        none_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_val = 0;
                time_string = "None";
                time_txt.setText( time_string);
                dialog.dismiss();
            }
        });
        min_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_val = 15;
                time_string = "15 minute";
                time_txt.setText( time_string);
                dialog.dismiss();
            }
        });
        min_30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_val = 30;
                time_string = "30 minute";
                time_txt.setText( time_string);
                dialog.dismiss();
            }
        });
        min_60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_val = 60;
                time_string = "1 hour";
                time_txt.setText( time_string);
                dialog.dismiss();
            }
        });
        min_90.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_val = 90;
                time_string = "1 hour 30 minute";
                time_txt.setText( time_string);
                dialog.dismiss();
            }
        });
        min_120.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_val = 120;
                time_string = "2 hour";
                time_txt.setText( time_string);
                dialog.dismiss();
            }
        });
        min_150.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_val = 150;
                time_string = "2 hour 30 minute";
                time_txt.setText( time_string);
                dialog.dismiss();
            }
        });
        min_180.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_val = 180;
                time_string = "3 hour";
                time_txt.setText( time_string);
                dialog.dismiss();
            }
        });
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Label of the preset duration, written into time_txt.
     */
    String time_string;
    /**
     * Adds time_val minutes to the current time. With time_val 150 at 09:10, the turn-off time is
     * 11:40, passed on in milliseconds.
     */
    public void set_time(){
        Calendar calendar = Calendar.getInstance();

        calendar.add(Calendar.MINUTE, time_val);
        long timeTurnOffWifi = calendar.getTimeInMillis();

        setAutomaticTurnOffWifiHotspotByTime(timeTurnOffWifi);
    }

    /**
     * Offers presets in binary units, or None. For example, 50 MB is 50 × 1024 × 1024 = 52,428,800
     * bytes. The long literals keep 5 GB, which is 5,368,709,120 bytes, from overflowing int
     * arithmetic. The value is only stored here, and the save button broadcasts it.
     */
    public void set_Data_duration(){
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.select_data_dialog);

        RadioButton none_btn = dialog.findViewById(R.id.none_btn);
        RadioButton mb_50 = dialog.findViewById(R.id.mb_50);
        RadioButton mb_100 = dialog.findViewById(R.id.mb_100);
        RadioButton mb_200 = dialog.findViewById(R.id.mb_200);
        RadioButton mb_500 = dialog.findViewById(R.id.mb_500);
        RadioButton gb_1 = dialog.findViewById(R.id.gb_1);
        RadioButton gb_2 = dialog.findViewById(R.id.gb_2);
        RadioButton gb_5 = dialog.findViewById(R.id.gb_5);

        ImageView close_btn = dialog.findViewById(R.id.close_btn);


        data_val = 0;

       none_btn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               data_val = 0L;
               data_string = "None";
               dialog.dismiss();
               data_txt.setText( data_string);
           }
       });
        mb_50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data_val= 50L * 1024 * 1024;
                data_string = "50 MB";
                data_txt.setText( data_string);
                dialog.dismiss();
            }
        });
        mb_100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data_val= 100L * 1024 * 1024;
                data_string = "100 MB";
                data_txt.setText( data_string);
                dialog.dismiss();
            }
        });
        mb_200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data_val= 200L * 1024 * 1024;
                data_string = "200 MB";
                data_txt.setText( data_string);
                dialog.dismiss();
            }
        });
        mb_500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data_val= 500L * 1024 * 1024;
                data_string = "500 MB";
                data_txt.setText( data_string);
                dialog.dismiss();
            }
        });
        gb_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data_val= 1L * 1024 * 1024 *1024;
                data_string = "1 GB";
                data_txt.setText( data_string);
                dialog.dismiss();
            }
        });
        gb_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data_val= 2L * 1024 * 1024 *1024;
                data_string = "2 GB";
                data_txt.setText( data_string);
                dialog.dismiss();
            }
        });
        gb_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data_val= 5L * 1024 * 1024 *1024;
                data_string = "5 GB";
                data_txt.setText( data_string);
                dialog.dismiss();
            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
   /**
    * Broadcasts a "limit_data" intent with status 1 and the byte limit. It is sent only when
    * data_val is not 0.
    */
   public void setData(){
       Intent intent = new Intent("limit_data");
       intent.putExtra("limit_data_status", 1);
       intent.putExtra("limit_data_byte", data_val);

       this.sendBroadcast(intent);

   }

    /**
     * Explains the next step and, on Allow, launches the system tethering settings screen by
     * explicit component in a new task, then closes the dialog.
     */
    public void go_setting_dialog(){
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.set_up_dialog);

        TextView cancel_btn = dialog.findViewById(R.id.cancel_btn);
        TextView allow_btn = dialog.findViewById(R.id.allow_btn);

        allow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");
                intent.setComponent(cn);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                dialog.dismiss();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The picker opens at 00:00 in 24-hour mode, and the chosen time is read as a duration. For
     * 1:30 the label shows "1 hour 30 minute" and time_val becomes 90. For 0:45 it shows "45
     * minute" and 45. For 0:00 time_val is 0, so no timer is set on save. The toast shows the
     * minute count.
     */
    private void showTimePickerDialog(){
        int h=0;
        int m=0;

        TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                StringBuffer strBuf = new StringBuffer();
                if (hourOfDay == 0) {
                    strBuf.append(minute).append(" minute");
                } else {
                    if (minute == 0) {
                        strBuf.append(hourOfDay).append(" hour");
                    } else {
                        strBuf.append(hourOfDay).append(" hour ").append(minute).append(" minute");
                    }

                }

                time_txt.setText(strBuf.toString());
                time_val =(hourOfDay * 60)+minute;
                Toast.makeText(HotspotActivity.this,time_val+"",Toast.LENGTH_SHORT).show();
            }
        };
        TimePickerDialog tpd = new TimePickerDialog(this, R.style.MyDialogTheme, mTimeSetListener, h,m, true);
        tpd.setTitle("Please select time\n          (HH : mm)");
        tpd.show();
    }

    /**
     * Returns without doing anything when fine location is not granted. Otherwise it asks
     * WifiManager for a local-only hotspot, and the Handler routes the callbacks to the thread
     * that made the call.
     */
    public void startLocalOnlyHotspot(){
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(HotspotActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            wifiManager.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {

                @Override
                public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
                    // Keeps the reservation for onDestroy, shows its SSID and key in the labels
                    // and fields, and copies them into oreoName and oreoPass for the save button.
                    // Exceptions from the view updates are swallowed.
                    super.onStarted(reservation);
                    mReservation[0] = reservation;
                    String preSharedKey = mReservation[0].getWifiConfiguration().preSharedKey;
                    String ssid = mReservation[0].getWifiConfiguration().SSID;
                     try {
                        tvName.setText(""+ssid);
                        tvPass.setText(""+preSharedKey);

                        edtWifi.setText(""+ssid);
                        edtPass.setText(""+preSharedKey);
                    } catch (Exception e){

                     }
                     oreoName = ssid;
                     oreoPass = preSharedKey;
                }

                @Override
                public void onStopped() {
                    super.onStopped();
                }

                @Override
                public void onFailed(int reason) {
                    super.onFailed(reason);
                }
            }, new Handler());
        }
    }

    /**
     * Registers the three receivers, then copies the ad unit ids, ad type and publisher id from
     * FastSave into EUGeneralHelper's static fields. AdMobConsent reads those fields, so the copy
     * must come first. Any exception is swallowed.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            if (isCreated) {
                utilsall.hasWriteSetting(this);
            }

            isCreated = true;

            registerReceiver(connectReceiver, intConnectChange);
            registerReceiver(wifiHotspotReceiver, intAPChange);
            registerReceiver(trafficChangeReceiver, intFilterTraffic);
            EUGeneralHelper.ad_mob_banner_ad_id = FastSave.getInstance().getString(EUGeneralHelper.banner_code, "");
            EUGeneralHelper.ad_mob_interstitial_ad_id = FastSave.getInstance().getString(EUGeneralHelper.interstitial_code, "");
            EUGeneralHelper.ad_mob_native_ad_id = FastSave.getInstance().getString(EUGeneralHelper.native_code, "");
            EUGeneralHelper.ad_mob_reward_ad_id = FastSave.getInstance().getString(EUGeneralHelper.reward_code, "");
            EUGeneralHelper.ad_mob_open_ads_ad_id = FastSave.getInstance().getString(EUGeneralHelper.open_code, "");
            EUGeneralHelper.ad_type = FastSave.getInstance().getString(EUGeneralHelper.adtype, "");
            EUGeneralHelper.ad_mob_pub_id = FastSave.getInstance().getString(EUGeneralHelper.pub_id_code, "");

            AdMobConsent();

        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Hides the ad area when ads are removed or the device is offline. EEA users without a
     * recorded consent go to the consent flow, and everyone else goes straight to AdsProcess.
     */
    private void AdMobConsent(){
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)){
            if (EUGeneralClass.isOnline(HotspotActivity.this)){
                if (FastSave.getInstance().getBoolean("EEA_USER", false)){
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)){
                        AdsProcess();
                    }else {
                        EUGeneralClass.DoConsentProcess(this, HotspotActivity.this);
                    }
                }else {
                    AdsProcess();
                }
            }else {
                HideViews();
            }
        }else {
            HideViews();
        }
    }

    /**
     * Loads ads only when the GOOGLE_PLAY_STORE_USERS_ONLY flag is set, and otherwise hides the ad
     * area. The banner is always requested, and the interstitial only for ad_type "1" or "2".
     */
    private void AdsProcess(){
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)){
            LoadAdMobBannerAd();
            if (EUGeneralHelper.ad_type.equals("1")){
                LoadAdMobInterstitialAd();
            }else if (EUGeneralHelper.ad_type.equals("2")){
                LoadAdManagerInterstitialAd();
            }
        }else {
            HideViews();
        }
    }

    private void HideViews(){
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * The "npa" = "1" extra asks for non-personalized ads when SHOW_NON_PERSONALIZE_ADS is set.
     * Because this runs on every resume, any earlier banner view is destroyed and the container
     * emptied before the new one is added. An ad_type other than "1" or "2" loads no banner.
     */
    private void LoadAdMobBannerAd() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            if (EUGeneralHelper.ad_type.equals("1")){
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }else if (EUGeneralHelper.ad_type.equals("2")){
                banner_manager_request = (AdManagerAdRequest) new AdManagerAdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }
        } else {
            if (EUGeneralHelper.ad_type.equals("1")){
                banner_adRequest = new AdRequest.Builder().build();
            }else if (EUGeneralHelper.ad_type.equals("2")){
                banner_manager_request = new AdManagerAdRequest.Builder().build();
            }
        }

        if (EUGeneralHelper.ad_type.equals("1")){
            if (adView != null) adView.destroy();
            adView = new AdView(this);
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(adView, params);
        }else if (EUGeneralHelper.ad_type.equals("2")){
            if (adManagerAdView != null) adManagerAdView.destroy();
            adManagerAdView = new AdManagerAdView(this);
            AdSize adSize = getAdSize();
            adManagerAdView.setAdSize(adSize);
            adManagerAdView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
            adManagerAdView.loadAd(banner_manager_request);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(adManagerAdView, params);
        }
    }

    /**
     * Adaptive banner size for the full width in dp. From R on it comes from the configuration.
     * Before R it is the pixel width divided by the density: for example, 1080 px at density 2.75
     * gives 392.7, which is truncated to 392.
     */
    private AdSize getAdSize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, getResources().getConfiguration().screenWidthDp);
        }
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Stores the loaded ad in ad_mob_interstitial, or null on failure. onBackPressed checks that
     * field to decide between showing the ad and finishing.
     */
    private void LoadAdMobInterstitialAd() {

        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            InterstitialAd.load(this, EUGeneralHelper.ad_mob_interstitial_ad_id, interstitial_adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            ad_mob_interstitial = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            ad_mob_interstitial = null;
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the AdMob interstitial, but the result goes into adManagerInterstitialAd.
     */
    private void LoadAdManagerInterstitialAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_manager_request = (AdManagerAdRequest) new AdManagerAdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                interstitial_manager_request = new AdManagerAdRequest.Builder().build();
            }
            AdManagerInterstitialAd.load(this, EUGeneralHelper.ad_mob_interstitial_ad_id, interstitial_manager_request,
                    new AdManagerInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                            adManagerInterstitialAd = interstitialAd;
                        }
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            adManagerInterstitialAd = null;
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When ads are enabled and the device is online, back shows a loaded interstitial. In
        // every other case the activity finishes directly.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)){
            if (EUGeneralClass.isOnline(HotspotActivity.this)){
                if (EUGeneralHelper.ad_type.equals("1")){
                    if (ad_mob_interstitial != null) {
                        ShowAdMobInterstitialAd();
                    } else {
                        BackScreen();
                    }
                }else if (EUGeneralHelper.ad_type.equals("2")){
                    if (adManagerInterstitialAd != null) {
                        ShowAdMobInterstitialAd();
                    } else {
                        BackScreen();
                    }
                }else {
                    BackScreen();
                }
            }else {
                BackScreen();
            }
        }else {
            BackScreen();
        }
    }

    /**
     * Shows the interstitial only while the app process is at least STARTED. In every other case,
     * including a missing ad, the activity finishes directly.
     */
    private void ShowAdMobInterstitialAd() {
        if (EUGeneralHelper.ad_type.equals("1")){
            if (ad_mob_interstitial != null) {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        }else if (EUGeneralHelper.ad_type.equals("2")){
            if (adManagerInterstitialAd != null) {
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    DisplayInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        }
    }

    /**
     * The full-screen callback finishes the activity after the ad is dismissed or fails to show.
     * The field is cleared once the ad is shown, so a later back press finds null and finishes
     * directly.
     */
    private void DisplayInterstitialAd() {
        if (EUGeneralHelper.ad_type.equals("1")){
            if (ad_mob_interstitial != null) {
                ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("TAG", "The ad was dismissed.");
                        BackScreen();
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.e("TAG", "The ad failed to show.");
                        ad_mob_interstitial = null;
                        BackScreen();
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        ad_mob_interstitial = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            ad_mob_interstitial.show(HotspotActivity.this);
        }else if (EUGeneralHelper.ad_type.equals("2")){
            if (adManagerInterstitialAd != null) {
                adManagerInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e("TAG", "The ad was dismissed.");
                        BackScreen();
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.e("TAG", "The ad failed to show.");
                        adManagerInterstitialAd = null;
                        BackScreen();
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        adManagerInterstitialAd = null;
                        Log.e("TAG", "The ad was shown.");
                    }
                });
            }
            adManagerInterstitialAd.show(HotspotActivity.this);
        }
        EUGeneralHelper.is_show_open_ad = false;
    }

    /**
     * The single exit point for the back flow and the ad callbacks.
     */
    private void BackScreen(){
        finish();
    }
}
