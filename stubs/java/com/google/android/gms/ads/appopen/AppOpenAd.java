/*
 * Stand-in (stubs/) for the Google Mobile Ads SDK class AppOpenAd, which no registry here serves.
 * load never yields an ad: the callback gets onAdFailedToLoad with no fill (see NoFill). So no
 * instance exists here and the abstract methods have no implementation.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.NoFill;

/**
 * The SDK's class also declares getAdUnitId, getResponseInfo and setImmersiveMode, which are
 * absent here.
 */
public abstract class AppOpenAd {

    /** The orientation is accepted and unused, as no ad is ever shown. */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
            AppOpenAdLoadCallback loadCallback) {
        NoFill.answer(adUnitId, loadCallback);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
