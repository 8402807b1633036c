/*
 * Stand-in (stubs/) for the Google Mobile Ads SDK listener OnInitializationCompleteListener, which
 * no registry here serves. MobileAds.initialize calls it once.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
