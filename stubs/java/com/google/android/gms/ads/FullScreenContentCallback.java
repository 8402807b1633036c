/*
 * Stand-in (stubs/) for the Google Mobile Ads SDK class FullScreenContentCallback, which no
 * registry here serves. The methods do nothing unless overridden; here no full-screen ad is ever
 * shown, so they are never called.
 */
package com.google.android.gms.ads;

/**
 * The SDK's class also has onAdClicked and onAdImpression.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
