/*
 * Shows the hotspot clients found by a scan in a list, stores their count, IPs and MACs in
 * Preferences, and shows a banner ad when the stored consent flags allow it. A scan runs at
 * creation, on every resume and on each Refresh tap. Its callback turns each get_devices_status
 * into a Device, refills the shared devices list and calls setAdapter, which rebinds the
 * RecyclerView and then calls makeString. On resume the ad unit IDs and ad type are first copied
 * from FastSave into EUGeneralHelper's static fields, and only then does AdMobConsent read them,
 * so that order must be kept.
 */
package com.cs.hotspotmanager;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.cs.hotspotmanager.classapp.Device;
import com.cs.hotspotmanager.hospotconnectedlist.FinishScanListener;
import com.cs.hotspotmanager.hospotconnectedlist.get_devices_status;
import com.cs.hotspotmanager.hospotconnectedlist.hotspot_Manager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;
import java.util.List;

public class ConnectedListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    private DevicesConnectRecyclerViewAdapter adapter;
    /**
     * Shared by the scan callback, setAdapter and makeString; each scan clears and refills this
     * same list object.
     */
    public List<Device> devices;
    hotspot_Manager hotspot_manager;
    Preferences preferences;
    TextView no_device_connect;
    LinearLayout Refresh_btn;
    /**
     * Static handle to the live instance, set in onCreate so code outside this class can reach it.
     */
    public static Activity connected_devices_activity;
    RelativeLayout rel_ad_free, rel_ad_layout;
    AdRequest banner_adRequest;
    AdManagerAdRequest banner_manager_request;
    AdView adView;
    AdManagerAdView adManagerAdView;
    @Override
    public void onCreate(Bundle inst) {
        // Any exception during setup is printed, and the setup steps after it are skipped.
        try {
            super.onCreate(inst);
            setContentView(R.layout.activity_connected_list);
            connected_devices_activity = this;
            preferences = new Preferences(ConnectedListActivity.this);
            devices = new ArrayList<>();
            recyclerView = findViewById(R.id.activity_devices_connected_rcvContent);
            Refresh_btn = findViewById(R.id.Refresh_btn);
            no_device_connect = findViewById(R.id.no_device_connect);
            hotspot_manager = new hotspot_Manager(this);
            // The first scan runs before the click handlers are attached; onResume, which follows
            // onCreate, starts another scan.
            scanDevices();
            // Refresh repeats the same scan path, so its result replaces the list on screen.
            PushDownAnim.setPushDownAnimTo(Refresh_btn).setScale(PushDownAnim.MODE_STATIC_DP, 10f)
                    .setDurationPush(50)
                    .setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            scanDevices();
                        }
                    });
            ImageView back = findViewById(R.id.Back_info);
            PushDownAnim.setPushDownAnimTo(back).setScale(PushDownAnim.MODE_STATIC_DP, 10f)
                    .setDurationPush(50)
                    .setDurationRelease(125)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void scanDevices() {
        // The result arrives through FinishScanListener, and all list, view and preference updates
        // happen inside that callback.
        hotspot_manager.getClientList(false, new FinishScanListener() {
            @Override
            public void onFinishScan(ArrayList<get_devices_status> clients) {
                // Clearing first stops devices from earlier scans from piling up when the scan
                // runs again.
                devices.clear();
                for (get_devices_status tmp_device : clients) {
                    Device tmp = new Device();
                    tmp.MAC = tmp_device.getHWAddr();
                    tmp.IP = tmp_device.getIpAddr();
                    // Flag carries the reachability reported for this client.
                    tmp.Flag = tmp_device.isReachable();
                    devices.add(tmp);
                }
                setAdapter();
            }
        });
    }
    /**
     * When the service flag in Preferences is on, a new layout manager and adapter are bound over
     * the current devices, and the empty-state text shows only for zero devices. When the flag is
     * off, the list is emptied and the empty-state text shown, so makeString then stores a count
     * of 0 and empty strings.
     */
    public void setAdapter() {
        if (preferences.getServiceOnOff()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new DevicesConnectRecyclerViewAdapter(devices, this);
            recyclerView.setAdapter(adapter);
            if (devices.size() == 0) {
                no_device_connect.setVisibility(View.VISIBLE);
            } else {
                no_device_connect.setVisibility(View.GONE);
            }
            makeString();
        }else {
            devices.clear();
            no_device_connect.setVisibility(View.VISIBLE);
            makeString();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping these references after destruction releases the list and adapter held by this
        // activity.
        adapter = null;
        devices = null;
    }
    /**
     * Joins the IPs and the MACs into two comma-separated strings, each entry followed by a comma,
     * and saves both with the count. For two devices with IPs a and b, the IP string is "a,b," and
     * the stored count is 2.
     */
    public void makeString() {
        StringBuilder stringBuilder_ip = new StringBuilder();
        for (int i = 0; i < devices.size(); i++) {
            stringBuilder_ip.append(devices.get(i).IP + ",");
        }
        StringBuilder stringBuilder_mac = new StringBuilder();
        for (int i = 0; i < devices.size(); i++) {
            stringBuilder_mac.append(devices.get(i).MAC + ",");
        }
        preferences.setdevice_no(devices.size());
        preferences.setdevice_list_ip(stringBuilder_ip.toString());
        preferences.setdevice_list_mac(stringBuilder_mac.toString());
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Scans again each time the screen returns to the foreground, so the list and stored
        // values follow the current clients.
        scanDevices();
        EUGeneralHelper.ad_mob_banner_ad_id = FastSave.getInstance().getString(EUGeneralHelper.banner_code, "");
        EUGeneralHelper.ad_mob_interstitial_ad_id = FastSave.getInstance().getString(EUGeneralHelper.interstitial_code, "");
        EUGeneralHelper.ad_mob_native_ad_id = FastSave.getInstance().getString(EUGeneralHelper.native_code, "");
        EUGeneralHelper.ad_mob_reward_ad_id = FastSave.getInstance().getString(EUGeneralHelper.reward_code, "");
        EUGeneralHelper.ad_mob_open_ads_ad_id = FastSave.getInstance().getString(EUGeneralHelper.open_code, "");
        // ad_type picks the banner path in LoadAdMobBannerAd: "1" for AdView, "2" for
        // AdManagerAdView.
        EUGeneralHelper.ad_type = FastSave.getInstance().getString(EUGeneralHelper.adtype, "");
        EUGeneralHelper.ad_mob_pub_id = FastSave.getInstance().getString(EUGeneralHelper.pub_id_code, "");
        // Runs after the fields above are loaded, because the ad path reads them.
        AdMobConsent();
    }
    /**
     * Ads are hidden when REMOVE_ADS is set or the device is offline. EEA users without
     * ADS_CONSENT_SET go to the consent flow instead of loading an ad, and all other users go on
     * to AdsProcess.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(ConnectedListActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        EUGeneralClass.DoConsentProcess(this, ConnectedListActivity.this);
                    }
                } else {
                    AdsProcess();
                }
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }
    private void AdsProcess() {
        // A banner loads only when GOOGLE_PLAY_STORE_USERS_ONLY is true; otherwise the ad area is
        // hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            LoadAdMobBannerAd();
        } else {
            HideViews();
        }
    }
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }
    /**
     * Builds a request, adding the npa=1 extra when SHOW_NON_PERSONALIZE_ADS is set, then replaces
     * any earlier banner view with a new one inside the ad layout. An ad_type other than "1" or
     * "2" builds and adds nothing, so the layout stays as it was.
     */
    private void LoadAdMobBannerAd() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            if (EUGeneralHelper.ad_type.equals("1")) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else if (EUGeneralHelper.ad_type.equals("2")) {
                banner_manager_request = (AdManagerAdRequest) new AdManagerAdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }
        } else {
            if (EUGeneralHelper.ad_type.equals("1")) {
                banner_adRequest = new AdRequest.Builder().build();
            } else if (EUGeneralHelper.ad_type.equals("2")) {
                banner_manager_request = new AdManagerAdRequest.Builder().build();
            }
        }
        if (EUGeneralHelper.ad_type.equals("1")) {
            // Destroying the previous view before replacing it keeps a repeated resume from
            // leaving old banners alive.
            if (adView != null) adView.destroy();
            adView = new AdView(this);
            AdSize mAdSize = getAdSize();
            adView.setAdSize(mAdSize);
            adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            // Removing the existing children leaves only the new banner in the layout.
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(adView, layoutParams);
        } else if (EUGeneralHelper.ad_type.equals("2")) {
            if (adManagerAdView != null) adManagerAdView.destroy();
            adManagerAdView = new AdManagerAdView(this);
            AdSize mAdSize = getAdSize();
            adManagerAdView.setAdSize(mAdSize);
            adManagerAdView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
            adManagerAdView.loadAd(banner_manager_request);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(adManagerAdView, layoutParams);
        }
    }
    /**
     * Gives the adaptive banner width in dp. On Android 11 (R) and later it comes from the
     * configuration's screenWidthDp; before that it is pixel width divided by density, so 1080 px
     * at density 3.0 gives 360.
     */
    private AdSize getAdSize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ConnectedListActivity.this,
                    getResources().getConfiguration().screenWidthDp);
        }
        else{
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float adWidth = outMetrics.widthPixels / outMetrics.density;
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ConnectedListActivity.this, (int) adWidth);
        }
    }
    @Override
    public void onBackPressed() {
        // After the default back handling, finish is also called, which ends the activity.
        super.onBackPressed();
        BackScreen();
    }
    private void BackScreen() {
        ConnectedListActivity.this.finish();
    }
}
