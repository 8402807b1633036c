/*
 * Stand-in (stubs/) for the Google Mobile Ads SDK banner view AdView, which no registry here
 * serves. It is a plain empty FrameLayout: loadAd logs the no-fill answer (see NoFill) and
 * nothing is ever shown in it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    /** The size is not kept: the banner stays empty. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Size and unit ID are not required here, while the SDK throws IllegalStateException without
     * them.
     */
    public void loadAd(AdRequest request) {
        NoFill.log(adUnitId);
    }

    /** Nothing to release: no ad was ever loaded into the banner. */
    public void destroy() {
    }
}
