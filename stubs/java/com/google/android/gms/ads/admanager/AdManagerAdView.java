/*
 * Stand-in (stubs/) for the Google Mobile Ads SDK banner view AdManagerAdView, which no registry
 * here serves. It is a plain empty FrameLayout: loadAd logs the no-fill answer (see NoFill) and
 * nothing is ever shown in it.
 */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NoFill;

public class AdManagerAdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdManagerAdRequest request) {
        NoFill.log(adUnitId);
    }
}
