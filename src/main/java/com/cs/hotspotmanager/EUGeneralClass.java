/*
 * Two static helpers for the ad gate. isOnline checks for an active, connected network.
 * DoConsentProcess shows a dialog that cannot be dismissed any other way than by its two buttons,
 * and both buttons end in storeConsent, which writes the choice into FastSave.
 */
package com.cs.hotspotmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * The ad gate's helpers: the network check and the consent dialog for EEA users.
 */
public class EUGeneralClass {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so the result is simply offline
        // rather than an error.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Asks for personalised or non-personalised ads and stores the choice; the next resume of a
     * screen then passes the gate.
     */
    public static void DoConsentProcess(Activity activity, Context context) {
        // Because of setCancelable(false), the back button and taps outside the dialog do not
        // close it. It only closes through a button, and every button stores an answer.
        new AlertDialog.Builder(activity)
                .setTitle("Ad consent")
                .setMessage("This app is free thanks to ads. Can our ad partners use your data to show you ads that suit you?")
                .setCancelable(false)
                .setPositiveButton("Personalised ads", (dialog, which) -> storeConsent(false))
                .setNegativeButton("Non-personalised ads", (dialog, which) -> storeConsent(true))
                .show();
    }

    /**
     * The preference is written first and the consent-set flag second; the flag is what marks the
     * question as answered. For example, the negative button stores true for both keys.
     */
    private static void storeConsent(boolean nonPersonalised) {
        FastSave.getInstance().saveBoolean(EUGeneralHelper.SHOW_NON_PERSONALIZE_ADS_KEY, nonPersonalised);
        FastSave.getInstance().saveBoolean(EUGeneralHelper.ADS_CONSENT_SET_KEY, true);
    }
}
