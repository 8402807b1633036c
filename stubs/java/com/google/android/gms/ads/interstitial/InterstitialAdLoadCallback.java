/*
 * Stand-in (stubs/) for the Google Mobile Ads SDK class InterstitialAdLoadCallback, which no
 * registry here serves. Only onAdFailedToLoad is ever called here.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
