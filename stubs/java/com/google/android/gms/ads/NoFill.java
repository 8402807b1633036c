/*
 * Stand-in (stubs/) helper for the Google Mobile Ads SDK, which no registry here serves. It is not
 * a class of the real SDK: it holds the one answer every ad request gets here. No ad network is
 * reached; each load is logged (tag "Ads") and answered with a "No fill." LoadAdError.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class NoFill {

    private static final String TAG = "Ads";
    /**
     * The SDK exposes this value as AdRequest.ERROR_CODE_NO_FILL, while here it is private.
     */
    private static final int ERROR_CODE_NO_FILL = 3;
    private static final String MESSAGE = "No fill.";
    private static final String DOMAIN = "com.google.android.gms.ads";

    private NoFill() {
    }

    /** Logs that the request for this ad unit got no ad, and returns the matching error. */
    public static LoadAdError log(String adUnitId) {
        LoadAdError error = new LoadAdError(ERROR_CODE_NO_FILL, MESSAGE, DOMAIN);
        Log.w(TAG, "Ad failed to load (" + adUnitId + "): " + error.getMessage());
        return error;
    }

    /**
     * Logs the no-fill and hands the error to the callback's onAdFailedToLoad on the main thread,
     * after the load call has returned (as the real SDK answers asynchronously).
     */
    public static <T> void answer(String adUnitId, final AdLoadCallback<T> callback) {
        final LoadAdError error = log(adUnitId);
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(error);
            }
        });
    }
}
