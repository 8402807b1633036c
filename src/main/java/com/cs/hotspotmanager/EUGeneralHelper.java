/*
 * Holds app-wide settings as static fields on the Application subclass: fixed key names, link
 * prefixes, ad unit codes and flags. Nothing is computed here. The ad identifier fields start as
 * null, and other code reads and writes these statics directly.
 */
package com.cs.hotspotmanager;

import android.app.Application;

public class EUGeneralHelper extends Application {

    public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET";
    public static final String EEA_USER_KEY = "EEA_USER";

    public static final String SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS";

    public static final String REMOVE_ADS_KEY = "REMOVE_ADS";
    /**
     * Not final, so the product id can be reassigned at run time.
     */
    public static String REMOVE_ADS_PRODUCT_ID = "remove.app.ads";

    public static final String GOOGLE_PLAY_STORE_USER_KEY = "GOOGLE_PLAY_STORE_USERS_ONLY";

    public static final String privacy_policy_url = "https://privacy-policy.example/policy.html";

    //Rate us
    public static String rate_url = "https://play.google.com/store/apps/details?id=";

    //More Apps
    public static String more_url = "https://play.google.com/store/apps/developer?id=";

    // ad_type
    public static String adtype = "type";
    /**
     * ad_type, ad_api and every ad_mob_* id below have no initializer, so each reads as null until
     * something assigns it.
     */
    public static String ad_type;
    public static String ad_api;

    // adnetwork
    public static String ad_mob_pub_id;
    public static String ad_mob_app_id;
    public static String ad_mob_banner_ad_id;
    public static String ad_mob_banner_rectangle_ad_id;
    public static String ad_mob_interstitial_ad_id;
    public static String ad_mob_reward_ad_id;
    public static String ad_mob_native_ad_id;
    public static String ad_mob_open_ads_ad_id;

    /**
     * These are mutable process-wide flags: is_ad_closed starts false and is_show_open_ad starts
     * true.
     */
    public static boolean is_ad_closed = false;
    public static String pub_id_code = "pubid";
    public static String banner_code = "banner";
    public static String interstitial_code = "interstitial";
    public static String reward_code = "reward";
    public static String native_code = "native";
    public static String open_code = "open";

    public static String roboto_font_path = "Roboto-Regular.ttf";

    public static boolean is_show_open_ad = true;


}
