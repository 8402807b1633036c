/*
 * The launch screen. On every creation it works out whether the user is in the EEA, using the SIM
 * country or falling back to the locale, and stores that flag in FastSave before any other screen
 * can be opened. It also asks once for fine location if that is not granted. Its five buttons each
 * start one screen through open.
 */
package com.cs.hotspotmanager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.appizona.yehiahd.fastsave.FastSave;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The launcher and home screen: one button for each screen of the app. It records whether the
 * user is in the EEA, which every screen's ad gate reads.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * These are upper-case two-letter ISO codes, which is why getCountry upper-cases its result
     * before the lookup.
     */
    private static final List<String> EEA_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The flag is stored on every onCreate, so a changed SIM or locale takes effect the next
        // time home is created. For example, SIM "us" becomes "US", which is not in the list, so
        // the flag is false even with a German locale.
        FastSave.getInstance().saveBoolean(EUGeneralHelper.EEA_USER_KEY, EEA_COUNTRIES.contains(getCountry()));
        // The hotspot screen reads the local-only hotspot's name and key only with this one.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The request does not wait for an answer; the buttons below are wired either way.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }

        findViewById(R.id.hotspot_btn).setOnClickListener(v -> open(HotspotActivity.class));
        findViewById(R.id.connected_btn).setOnClickListener(v -> open(ConnectedListActivity.class));
        findViewById(R.id.statistic_btn).setOnClickListener(v -> open(StatisticListActivity.class));
        findViewById(R.id.privacy_btn).setOnClickListener(v -> open(PrivacyPolicyActivity.class));
        findViewById(R.id.consent_btn).setOnClickListener(v -> open(ConsentActivity.class));
    }

    /**
     * The SIM's country, else the locale's.
     */
    private String getCountry() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getSimCountryIso gives a lower-case code such as "us", or an empty string without a SIM.
        // A missing service and an empty code both fall back to the locale's country, so
        // Locale.GERMANY gives "DE".
        String country = tm == null ? null : tm.getSimCountryIso();
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.ROOT keeps upper-casing independent of the device language. Under a Turkish
        // locale, "it" or "fi" would otherwise not become "IT" or "FI" and would miss the list.
        return country.toUpperCase(Locale.ROOT);
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }
}
