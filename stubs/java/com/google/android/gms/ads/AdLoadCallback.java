/*
 * Stand-in (stubs/) for the Google Mobile Ads SDK class AdLoadCallback, which no registry here
 * serves. Base of the full-screen ad load callbacks; both methods do nothing unless overridden.
 * Here only onAdFailedToLoad is ever called, since no ad loads.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
