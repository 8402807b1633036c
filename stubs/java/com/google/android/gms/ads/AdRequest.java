/*
 * Stand-in (stubs/) for the Google Mobile Ads SDK class AdRequest, which no registry here serves.
 * A request carries nothing that is read here: every load is answered with no fill (see NoFill).
 */
package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Unlike the SDK's, this builder has no addKeyword or setContentUrl.
 */
public class AdRequest {

    protected AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        /** Accepted and dropped: no ad network is reached that would read the extras. */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
