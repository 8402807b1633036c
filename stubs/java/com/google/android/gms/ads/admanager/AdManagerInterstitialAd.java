/*
 * Stand-in (stubs/) for the Google Mobile Ads SDK class AdManagerInterstitialAd, which no registry
 * here serves. load never yields an ad: the callback gets onAdFailedToLoad with no fill (see
 * NoFill). So no instance exists here and the abstract methods have no implementation.
 */
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.NoFill;

public abstract class AdManagerInterstitialAd {

    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
            AdManagerInterstitialAdLoadCallback loadCallback) {
        NoFill.answer(adUnitId, loadCallback);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
