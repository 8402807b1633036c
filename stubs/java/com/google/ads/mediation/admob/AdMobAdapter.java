/*
 * Stand-in (stubs/) for the Google Mobile Ads SDK class AdMobAdapter, which no registry here
 * serves. The app only uses it as a class literal, to key the extras bundle of an ad request.
 */
package com.google.ads.mediation.admob;

/**
 * Empty here, while the SDK's AdMobAdapter is a full mediation adapter.
 */
public class AdMobAdapter {
}
