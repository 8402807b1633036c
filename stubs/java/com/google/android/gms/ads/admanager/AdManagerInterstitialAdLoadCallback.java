/*
 * Stand-in (stubs/) for the Google Mobile Ads SDK class AdManagerInterstitialAdLoadCallback, which
 * no registry here serves. Only onAdFailedToLoad is ever called here.
 */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class AdManagerInterstitialAdLoadCallback extends AdLoadCallback<AdManagerInterstitialAd> {
}
