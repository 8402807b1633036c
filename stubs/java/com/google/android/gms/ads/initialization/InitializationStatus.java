/*
 * Stand-in (stubs/) for the Google Mobile Ads SDK type InitializationStatus, which no registry here
 * serves. The app only receives it; it carries nothing here.
 */
package com.google.android.gms.ads.initialization;

/**
 * The SDK's interface declares getAdapterStatusMap, while this one declares nothing.
 */
public interface InitializationStatus {
}
