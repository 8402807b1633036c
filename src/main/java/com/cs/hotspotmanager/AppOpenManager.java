/*
 * Loads and shows a full-screen app open ad whenever the app process comes to the foreground. The
 * process lifecycle ON_START event drives showAdIfAvailable, while the activity callbacks track
 * which activity the ad is shown over. An ad is shown only when ads are not removed, the Play
 * Store flag is true, no ad is already on screen, a loaded ad is under four hours old, and
 * EUGeneralHelper.is_show_open_ad is true. Every other path starts a new load, which fetchAd skips
 * while a usable ad is held.
 */
package com.cs.hotspotmanager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/*================================================================================
 This class used for App open ads, shown when the app comes to the foreground.
 The ad id is read from the preferences.
 ==============================================================================*/

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "AppOpenManager";
    private AppOpenAd app_open_ad = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    private Activity currentActivity;
    private final AppCPPClass myApplication;

    private long loadTime = 0;

    /**
     * Static, so it is shared by all instances. It is set when an ad appears and cleared on
     * dismissal, which blocks a second show while one is on screen.
     */
    private static boolean isShowingAd = false;

    public AppOpenManager(AppCPPClass myApplication) {
        this.myApplication = myApplication;
        // Two registrations: the activity callbacks feed currentActivity, and the process observer
        // receives ON_START when the first activity starts and again each time the app returns
        // from the background.
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void showAdIfAvailable() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                if (!isShowingAd && isAdAvailable()) {
                    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenManager.this.app_open_ad = null;
                            isShowingAd = false;
                            // Starts the next load at once, so an ad can be ready for the
                            // following foreground return.
                            fetchAd();
                            EUGeneralHelper.is_show_open_ad = true;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

                    // When is_show_open_ad is false, the held ad is dropped and a fresh one is
                    // loaded instead. Dismissing a shown ad sets the flag back to true.
                    if (EUGeneralHelper.is_show_open_ad) {
                        app_open_ad.setFullScreenContentCallback(fullScreenContentCallback);
                        app_open_ad.show(currentActivity);
                    } else {
                        app_open_ad = null;
                        isShowingAd = false;
                        fetchAd();
                    }

                } else {
                    fetchAd();
                }
            } else {
                fetchAd();
            }
        } else {
            fetchAd();
        }
    }

    /**
     * On the very first start no ad is loaded yet, so showAdIfAvailable reaches fetchAd, and the
     * loaded ad can only be shown on a later foreground return.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

    public void fetchAd() {
        if (isAdAvailable()) {
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                super.onAdLoaded(ad);
                AppOpenManager.this.app_open_ad = ad;
                // Records the load time that the four-hour freshness check compares against.
                AppOpenManager.this.loadTime = (new Date()).getTime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        };
        // Read again from preferences on every load, so the id saved by the application at
        // start-up is the one used.
        EUGeneralHelper.ad_mob_open_ads_ad_id = FastSave.getInstance().getString(EUGeneralHelper.open_code, "");
        AdRequest request = getAdRequest();
        AppOpenAd.load(this.myApplication, EUGeneralHelper.ad_mob_open_ads_ad_id, request, 1, this.loadCallback);

    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Example: with numHours 4 the limit is 3,600,000 × 4 = 14,400,000 ms. An ad loaded five
        // hours ago gives a difference of 18,000,000, which is not less, so it counts as stale.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public boolean isAdAvailable() {
        return app_open_ad != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared whenever any activity is destroyed, whichever one it is, so a destroyed activity
        // is not kept referenced here.
        currentActivity = null;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

}
