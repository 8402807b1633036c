/*
 * Stand-in (stubs/) for the Google Mobile Ads SDK banner view AdManagerAdView, which no registry
 * here serves. It is the AdView stand-in: an empty view whose loadAd (an AdManagerAdRequest is an
 * AdRequest) logs the no-fill answer.
 */
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdView;

/**
 * The SDK's version extends BaseAdView, not AdView.
 */
public class AdManagerAdView extends AdView {

    public AdManagerAdView(Context context) {
        super(context);
    }
}
