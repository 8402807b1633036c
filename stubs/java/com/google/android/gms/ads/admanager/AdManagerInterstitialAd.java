/*
 * Stand-in (stubs/) for the Google Mobile Ads SDK class AdManagerInterstitialAd, which no registry
 * here serves. Like the InterstitialAd stand-in it extends, load never yields an ad: the callback
 * gets onAdFailedToLoad with no fill (see NoFill).
 */
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.NoFill;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * The SDK's class also declares getAppEventListener and setAppEventListener.
 */
public abstract class AdManagerInterstitialAd extends InterstitialAd {

    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
            AdManagerInterstitialAdLoadCallback loadCallback) {
        NoFill.answer(adUnitId, loadCallback);
    }
}
