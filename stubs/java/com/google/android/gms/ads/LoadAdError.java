/*
 * Stand-in (stubs/) for the Google Mobile Ads SDK class LoadAdError, which no registry here
 * serves. It is the error every ad load gets here (see NoFill).
 */
package com.google.android.gms.ads;

/**
 * There is no ResponseInfo here, unlike the SDK's.
 */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
