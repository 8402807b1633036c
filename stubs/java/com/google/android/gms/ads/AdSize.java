/*
 * Stand-in (stubs/) for the Google Mobile Ads SDK class AdSize, which no registry here serves.
 * Banners stay empty here (see AdView), so a size carries nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    private AdSize() {
    }

    /**
     * The width is ignored, unlike in the SDK.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
