/*
 * Shows the stored statistics records in reversed order in a single-column list and lets the user
 * wipe them, with a banner ad when settings allow. onCreate wires the views and starts
 * GetStatusTask, which reads DBHelper off the UI thread, then attaches the adapter and toggles the
 * empty label and the delete button. The delete dialog clears the table and reruns that task.
 * onResume copies ad settings from FastSave into EUGeneralHelper statics, after which AdMobConsent
 * decides whether to hide the ad area, run the consent flow or build a banner.
 */
package com.cs.hotspotmanager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;
import java.util.Collections;

public class StatisticListActivity extends AppCompatActivity {

    /**
     * Replaced wholesale on each GetStatusTask run, so the adapter and the empty check always
     * refer to the latest query result.
     */
    ArrayList<CustomListClass> statistic_list = new ArrayList<CustomListClass>();

    ChatRecyclerViewAdapter adapter;
    RecyclerView recycler_view_pkg;
    ProgressDialog pDialog;
    TextView no_statistic;
    /**
     * Set to the current instance in every onCreate; being public static, it can be reached
     * without a reference to this activity.
     */
    public static Activity statistics_activity;
    DBHelper db;
    RelativeLayout delete_btn;
    /**
     * A fresh task is created for every load, because an AsyncTask instance can run only once.
     */
    GetStatusTask get_status_task;

    AdView adView;
    AdRequest banner_adRequest;
    AdManagerAdView adManagerAdView;
    AdManagerAdRequest banner_manager_request;
    RelativeLayout rel_ad_layout;
    RelativeLayout rel_ad_free;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic_list);
        statistics_activity=this;
        recycler_view_pkg = findViewById(R.id.recycler_view_pkg);
        no_statistic = findViewById(R.id.no_ststisctic);
        delete_btn = findViewById(R.id.delete_btn);
        // A span count of 1 makes the grid a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recycler_view_pkg.setLayoutManager(layoutManager);
        db = new DBHelper(StatisticListActivity.this);
        statistic_list.clear();
         get_status_task = new GetStatusTask();
         get_status_task.execute();
        delete_btn.setOnClickListener(view -> {
            delete_dialog();

        });

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.Back_info))
                .setScale(PushDownAnim.MODE_STATIC_DP, 10f)
                .setDurationPush(50).setDurationRelease(125)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(view -> {
                    onBackPressed();
                });

    }


    public void delete_dialog(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.delete_all_dialog);
        TextView no_btn_dialog = dialog.findViewById(R.id.no_btn);
        TextView yes_btn_dialog = dialog.findViewById(R.id.yes_btn);

        yes_btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The table is emptied first and the reload task runs after, so the list, the
                // empty label and the delete button all reflect the now-empty data.
                db.deleteAllData();
                get_status_task = new GetStatusTask();
                get_status_task.execute();
                dialog.dismiss();
            }
        });


        no_btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }



    public class GetStatusTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new non-cancelable dialog is created on each run and kept in the shared pDialog
            // field so onPostExecute can close it; the user cannot dismiss it while the query
            // runs.
            pDialog = new ProgressDialog(StatisticListActivity.this);
            pDialog.setMessage("Wait for a second ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            // The list from getlist is reversed in place, so whatever it returns last appears at
            // the top; for example rows A, B, C display as C, B, A.
            statistic_list = (ArrayList<CustomListClass>) db.getlist();
            Collections.reverse(statistic_list);
            adapter = new ChatRecyclerViewAdapter(StatisticListActivity.this, statistic_list);
            return null;
        }
        @Override
        protected void onPostExecute(String strFromDoInBg) {
            pDialog.cancel();
            // onPostExecute runs on the UI thread, so the adapter built in the background is
            // attached to the view only here.
            recycler_view_pkg.setAdapter(adapter);
            // An empty result shows the placeholder text and hides the delete button, since there
            // is nothing to delete; any rows reverse both.
            if (statistic_list.size() == 0) {
                no_statistic.setVisibility(View.VISIBLE);
                delete_btn.setVisibility(View.GONE);
            } else {
                no_statistic.setVisibility(View.GONE);
                delete_btn.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // All ad ids and the ad type are refreshed before AdMobConsent, because LoadAdMobBannerAd
        // reads ad_type and the banner id from these statics. A missing key becomes an empty
        // string, which matches neither "1" nor "2".
        EUGeneralHelper.ad_mob_banner_ad_id = FastSave.getInstance().getString(EUGeneralHelper.banner_code, "");
        EUGeneralHelper.ad_mob_interstitial_ad_id = FastSave.getInstance().getString(EUGeneralHelper.interstitial_code, "");
        EUGeneralHelper.ad_mob_native_ad_id = FastSave.getInstance().getString(EUGeneralHelper.native_code, "");
        EUGeneralHelper.ad_mob_reward_ad_id = FastSave.getInstance().getString(EUGeneralHelper.reward_code, "");
        EUGeneralHelper.ad_mob_open_ads_ad_id = FastSave.getInstance().getString(EUGeneralHelper.open_code, "");
        EUGeneralHelper.ad_type = FastSave.getInstance().getString(EUGeneralHelper.adtype, "");

        EUGeneralHelper.ad_mob_pub_id = FastSave.getInstance().getString(EUGeneralHelper.pub_id_code, "");

        //ADD Banner
        AdMobConsent();

    }

    private void AdMobConsent() {

        // Decision order: ads removed or the device offline hides the ad area; an EEA user without
        // stored consent goes through the consent process instead of loading anything; everyone
        // else continues to AdsProcess.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        EUGeneralClass.DoConsentProcess(this, this);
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
        // A banner is requested only when this flag is true; with its default of false the ad area
        // is hidden.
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

    private void LoadAdMobBannerAd() {
        // The npa=1 extras are attached only when non-personalized ads are requested. An ad_type
        // other than "1" or "2" builds no request and leaves the ad area as it is.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            if (EUGeneralHelper.ad_type.equals("1")) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else if (EUGeneralHelper.ad_type.equals("2")) {
                banner_manager_request =
                        (AdManagerAdRequest) new AdManagerAdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }
        } else {
            if (EUGeneralHelper.ad_type.equals("1")) {
                banner_adRequest = new AdRequest.Builder().build();
            } else if (EUGeneralHelper.ad_type.equals("2")) {
                banner_manager_request = new AdManagerAdRequest.Builder().build();
            }
        }

        if (EUGeneralHelper.ad_type.equals("1")) {
            // Any earlier banner is destroyed before a new one is made, because onResume calls
            // this on every return to the screen; the container is emptied so it holds just one
            // banner view.
            if (adView != null) adView.destroy();
            adView = new AdView(this);
            AdSize adSize = getAdSize();

            adView.setAdSize(adSize);
            adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(adView, adParams);
        } else if (EUGeneralHelper.ad_type.equals("2")) {
            // Same steps as the AdView branch, using the Ad Manager view and request built above.
            if (adManagerAdView != null) adManagerAdView.destroy();
            adManagerAdView = new AdManagerAdView(this);
            AdSize adSize = getAdSize();

            adManagerAdView.setAdSize(adSize);
            adManagerAdView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
            adManagerAdView.loadAd(banner_manager_request);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(adManagerAdView, adParams);
        }

    }


    private AdSize getAdSize() {
        // From API 30 the width comes from the configuration's screenWidthDp. Before that, the
        // pixel width is divided by density: for example 1080 px at density 2.75 gives 392.7,
        // which the int cast truncates to 392 dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, getResources().getConfiguration().screenWidthDp);
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            int adWidth = (int) (widthPixels / density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }
    }

    @Override
    public void onBackPressed() {
        // The Back_info button also routes through here, so both system back and the on-screen
        // button end in finish().
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }
}
