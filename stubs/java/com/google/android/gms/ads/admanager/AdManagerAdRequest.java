/*
 * Stand-in (stubs/) for the Google Mobile Ads SDK class AdManagerAdRequest, which no registry here
 * serves. Like AdRequest it carries nothing that is read here; its builder builds this type.
 */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public class AdManagerAdRequest extends AdRequest {

    private AdManagerAdRequest() {
    }

    /**
     * Unlike the SDK's, this builder has no addCustomTargeting.
     */
    public static class Builder extends AdRequest.Builder {

        public Builder() {
        }

        @Override
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
