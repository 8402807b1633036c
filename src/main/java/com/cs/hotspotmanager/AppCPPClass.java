/*
 * Application subclass that, at process start, sets up the ads SDK and the FastSave preference
 * store, records whether the install came from the Play Store, and splits an id string from the
 * native library into seven ad ids. Those ids are kept in static EUGeneralHelper fields and in
 * preferences. The order in onCreate matters: FastSave must be initialised before any save, and
 * the open ad id must be stored before the AppOpenManager is built, because that manager reads the
 * id back from preferences when it fetches.
 */
package com.cs.hotspotmanager;

import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/*========================================================================================================
 This class used for initialize admob ads and fast save preferences at apps starting.
 We can call functions of fast save preferences globally.
 The admob ids are read from the native library (native-lib).
 ========================================================================================================= */
public class AppCPPClass extends MultiDexApplication {
    /**
     * Set in onCreate, so getInstance returns null until the framework has called it.
     */
    private static AppCPPClass instance;
    private static AppOpenManager appOpenManager;

    // Native library that provides the admob ids
    static {
        // Runs when the class is first loaded, before onCreate, so the native StringADMobCode
        // method is bound by the time onCreate calls it.
        System.loadLibrary("native-lib");
    }

    public static synchronized AppCPPClass getInstance() {
        return instance;
    }

    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        //Initialize FastSave
        FastSave.init(getApplicationContext());

        // Store whether the app is installed from play store
        boolean fromPlayStore = false;
        // If the installer lookup throws, the catch stores true, so a failed check counts as a
        // Play Store install and open ads stay allowed.
        try {
            fromPlayStore = isInstalledViaGooglePlay(getApplicationContext());
            FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", fromPlayStore);
        } catch (Exception e) {
            e.printStackTrace();
            fromPlayStore = true;
            FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", fromPlayStore);
        }

        Log.e("Play Store :", "App Install from PlayStore: true");

        // To get admob ids from the native library
        String admob_ids = StringADMobCode();
        // The native string must split on "::" into at least seven parts, in the order pub, app,
        // banner, rectangle banner, interstitial, native and open ad id. Fewer parts throw
        // ArrayIndexOutOfBoundsException during start-up.
        String[] ad_mob_ids = admob_ids.split("::");
        EUGeneralHelper.ad_mob_pub_id = ad_mob_ids[0];
        EUGeneralHelper.ad_mob_app_id = ad_mob_ids[1];
        EUGeneralHelper.ad_mob_banner_ad_id = ad_mob_ids[2];
        EUGeneralHelper.ad_mob_banner_rectangle_ad_id = ad_mob_ids[3];
        EUGeneralHelper.ad_mob_interstitial_ad_id = ad_mob_ids[4];
        EUGeneralHelper.ad_mob_native_ad_id = ad_mob_ids[5];
        EUGeneralHelper.ad_mob_open_ads_ad_id = ad_mob_ids[6];


        EUGeneralHelper.ad_type = "1";

        //This code for save in preferences
        FastSave.getInstance().saveString(EUGeneralHelper.banner_code, EUGeneralHelper.ad_mob_banner_ad_id);
        FastSave.getInstance().saveString(EUGeneralHelper.interstitial_code, EUGeneralHelper.ad_mob_interstitial_ad_id);
        FastSave.getInstance().saveString(EUGeneralHelper.native_code, EUGeneralHelper.ad_mob_native_ad_id);
        // No reward id comes from the native string, so an empty one is stored. The app id and the
        // rectangle banner id stay only in EUGeneralHelper and are not written to preferences.
        FastSave.getInstance().saveString(EUGeneralHelper.reward_code, "");
        FastSave.getInstance().saveString(EUGeneralHelper.open_code, EUGeneralHelper.ad_mob_open_ads_ad_id);
        FastSave.getInstance().saveString(EUGeneralHelper.adtype, EUGeneralHelper.ad_type);
        FastSave.getInstance().saveString(EUGeneralHelper.pub_id_code, EUGeneralHelper.ad_mob_pub_id);

        // Created once the open ad id is stored, since its first fetch reads it.
        appOpenManager = new AppOpenManager(this);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so secondary dex files are installed before any
        // class in them is needed.
        MultiDex.install(this);
    }

    public native String StringADMobCode();

    public Context getContext() {
        return mContext;
    }

    public static boolean isInstalledViaGooglePlay(Context context) {
        return isInstalledVia(context, "com.android.vending");
    }

    public static boolean isInstalledVia(Context context, String expectedInstaller) {
        // Calling equals on the expected name means a null installer name yields false rather than
        // an exception.
        return expectedInstaller.equals(getInstallerPackageName(context));
    }

    /**
     * On API 30 (R) and later, reads the installing package from InstallSourceInfo. On older
     * releases, or when that info is null, it falls back to the deprecated
     * getInstallerPackageName. An unknown package name returns an empty string, which does not
     * match com.android.vending.
     */
    private static String getInstallerPackageName(Context context) {
        try {
            final String packageName = context.getPackageName();
            final PackageManager packageManager = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                InstallSourceInfo sourceInfo = packageManager.getInstallSourceInfo(packageName);
                if (sourceInfo != null) {
                    return sourceInfo.getInstallingPackageName();
                }
            }
            //noinspection deprecation
            return packageManager.getInstallerPackageName(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
