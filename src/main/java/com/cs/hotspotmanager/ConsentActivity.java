/*
 * A full-screen consent screen that shows an adaptive banner and lets the user reset the stored ad
 * choices. Each resume copies the ad unit IDs and ad type from FastSave into EUGeneralHelper, then
 * runs AdMobConsent. AdMobConsent either loads a banner into the ad_view_container frame, starts
 * the consent flow, or hides the ad_layout view. The deactivate button clears the ad flags and
 * restarts SplashActivity in a new task.
 */
package com.cs.hotspotmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class ConsentActivity extends Activity {
    Button btn_deactivate;
    private AdManagerAdView adManagerAdView;
    AdRequest banner_adRequest;
    AdManagerAdRequest banner_manager_request;
    RelativeLayout rel_ad_layout;
    private FrameLayout adContainerView;
    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_consent);
            adContainerView = findViewById(R.id.ad_view_container);
            btn_deactivate = findViewById(R.id.btn_deactivate);
            btn_deactivate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resetting REMOVE_ADS, SHOW_NON_PERSONALIZE_ADS and ADS_CONSENT_SET to false
                    // means the next AdMobConsent check treats an EEA user as not yet having
                    // consented, so the consent flow runs again.
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                    FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", false);
                    FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", false);
                    final Intent intent = new Intent(ConsentActivity.this, SplashActivity.class);
                    // CLEAR_TASK together with NEW_TASK discards the existing back stack, so
                    // SplashActivity starts as the only activity of a fresh task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            EUGeneralHelper.ad_mob_banner_ad_id = FastSave.getInstance().getString(EUGeneralHelper.banner_code, "");
            EUGeneralHelper.ad_mob_interstitial_ad_id = FastSave.getInstance().getString(EUGeneralHelper.interstitial_code, "");
            EUGeneralHelper.ad_mob_native_ad_id = FastSave.getInstance().getString(EUGeneralHelper.native_code, "");
            EUGeneralHelper.ad_mob_reward_ad_id = FastSave.getInstance().getString(EUGeneralHelper.reward_code, "");
            EUGeneralHelper.ad_mob_open_ads_ad_id = FastSave.getInstance().getString(EUGeneralHelper.open_code, "");
            EUGeneralHelper.ad_type = FastSave.getInstance().getString(EUGeneralHelper.adtype, "");
            EUGeneralHelper.ad_mob_pub_id = FastSave.getInstance().getString(EUGeneralHelper.pub_id_code, "");
            // onResume runs on the UI thread, so runOnUiThread executes AdMobConsent at once,
            // within this call.
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            AdMobConsent();
                        }
                    }
            );
        } catch (Exception e) {
            // An exception while reloading the settings is turned into a string and discarded, so
            // onResume ends quietly.
            e.toString();
        }
    }

    /**
     * Follows the same decision order as ConnectedListActivity but checks
     * GOOGLE_PLAY_STORE_USERS_ONLY inline. A banner loads only when ads are not removed, the
     * device is online, consent is settled or not needed, and that flag is true.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(ConsentActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        EUGeneralClass.DoConsentProcess(this, ConsentActivity.this);
                    }
                } else {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        LoadAd();
                    } else {
                        Hide_Ad_Layout();
                    }
                }
            } else {
                Hide_Ad_Layout();
            }
        } else {
            Hide_Ad_Layout();
        }
    }

    /**
     * Hides the ad_layout view, which is a different view from the ad_view_container frame that
     * the banner is added to.
     */
    private void Hide_Ad_Layout() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * The npa=1 extra is attached only when SHOW_NON_PERSONALIZE_ADS is set. An ad_type other than
     * "1" or "2" leaves both requests unset and adds no view. An exception during the load is
     * printed, and the container stays as it was at that point.
     */
    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                if (EUGeneralHelper.ad_type.equals("1")) {
                    banner_adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                } else if (EUGeneralHelper.ad_type.equals("2")) {
                    banner_manager_request = (AdManagerAdRequest) new AdManagerAdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                }
            } else {
                if (EUGeneralHelper.ad_type.equals("1")) {
                    banner_adRequest = new AdRequest.Builder().build();
                } else if (EUGeneralHelper.ad_type.equals("2")) {
                    banner_manager_request = new AdManagerAdRequest.Builder().build();
                }
            }
            adContainerView = findViewById(R.id.ad_view_container);
            // Create an AdView and set the ad unit ID on it.
            if (EUGeneralHelper.ad_type.equals("1")) {
                if (adView != null) adView.destroy();
                adView = new AdView(this);
                adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
                // Clearing the container first keeps a single banner even when every resume loads
                // again; the earlier banner was destroyed above.
                adContainerView.removeAllViews();
                // The view goes into the container before its size is set; loading starts only
                // once both the unit ID and the size are in place.
                adContainerView.addView(adView);
                // Determine the screen width to use for the ad width.
                AdSize adSize = getAdSize();
                adView.setAdSize(adSize);
                // Start loading the ad in the background.
                adView.loadAd(banner_adRequest);
            } else if (EUGeneralHelper.ad_type.equals("2")) {
                // The Ad Manager banner type follows the same sequence: destroy the old view, set
                // the unit ID, replace the container contents, set the size, then load.
                if (adManagerAdView != null) adManagerAdView.destroy();
                adManagerAdView = new AdManagerAdView(this);
                adManagerAdView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
                adContainerView.removeAllViews();
                adContainerView.addView(adManagerAdView);
                // Determine the screen width to use for the ad width.
                AdSize adSize = getAdSize();
                adManagerAdView.setAdSize(adSize);
                // Start loading the ad in the background.
                adManagerAdView.loadAd(banner_manager_request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always takes the width from display metrics, pixel width divided by density and truncated to
     * int; for example, 1080 px at density 2.75 gives 392.72, so the width is 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
