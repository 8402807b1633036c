/*
 * Stand-in (stubs/) for the Google Mobile Ads SDK class AdSize, which no registry here serves.
 * It only records the requested banner width in dp; banners stay empty here (see AdView).
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    private final int widthDp;

    private AdSize(int widthDp) {
        this.widthDp = widthDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }
}
