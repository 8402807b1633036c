/*
 * Checks how the application starts and how the launcher screen behaves, under Robolectric. The
 * first test reads the ad unit ids and ad type that the AppCPPClass application writes to FastSave
 * as it starts. It then builds the launcher activity and drains the main looper, and expects the
 * stored open id to show up in a log line under the tag Ads. The second test clicks each home
 * button in turn and matches the activity it starts against a parallel array of screen classes.
 */
package com.cs.hotspotmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.os.Looper;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app's start and its home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Prefix that every expected unit id shares; each assertion below adds the suffix for one ad
     * kind.
     */
    private static final String SAMPLE = "ca-app-pub-3940256099942544/";

    @Test
    public void startStoresNativeIdsAndFetchesOpenAdOnForeground() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application class the manifest names and runs its onCreate
        // before the test body, so the FastSave values below are already written.
        assertTrue(app instanceof AppCPPClass);
        FastSave prefs = FastSave.getInstance();
        assertEquals(SAMPLE + "9257395921", prefs.getString(EUGeneralHelper.open_code, null));
        assertEquals(SAMPLE + "9214589741", prefs.getString(EUGeneralHelper.banner_code, null));
        assertEquals(SAMPLE + "1033173712", prefs.getString(EUGeneralHelper.interstitial_code, null));
        assertEquals(SAMPLE + "2247696110", prefs.getString(EUGeneralHelper.native_code, null));
        assertEquals("pub-3940256099942544", prefs.getString("pubid", null));
        assertEquals("1", prefs.getString(EUGeneralHelper.adtype, null));

        // Android creates the manifest's providers when the process starts; Robolectric only
        // creates one when it is first asked for (robolectric/robolectric#8461), so ask for it.
        ContentProviderClient lifecycle = app.getContentResolver()
                .acquireContentProviderClient("com.cs.hotspotmanager.lifecycle-process");
        // This provider is what starts ProcessLifecycleOwner. The open ad is expected on coming to
        // the foreground, which that owner has to observe.
        assertNotNull(lifecycle);
        // The splash screen is started from the real launch intent, so it goes through the same
        // entry point as a tap on the launcher icon.
        Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Draining the main looper runs whatever the start posted, so the log check sees its
        // result.
        shadowOf(Looper.getMainLooper()).idle();

        // Only message text is matched, so the number and order of Ads lines do not matter; at
        // least one must contain the open id.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream()
                .anyMatch(log -> log.msg.contains(SAMPLE + "9257395921")));
    }

    @Test
    public void homeScreenOpensEachScreen() {
        // One splash instance serves all five clicks. Starting an activity under Robolectric only
        // records the intent and leaves the splash in front.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int[] buttons = {R.id.hotspot_btn, R.id.connected_btn, R.id.statistic_btn,
                R.id.privacy_btn, R.id.consent_btn};
        Class<?>[] screens = {HotspotActivity.class, ConnectedListActivity.class,
                StatisticListActivity.class, PrivacyPolicyActivity.class, ConsentActivity.class};
        // buttons and screens are parallel arrays: index i pairs a button with the class it must
        // open, e.g. index 3 pairs privacy_btn with PrivacyPolicyActivity.
        for (int i = 0; i < buttons.length; i++) {
            splash.findViewById(buttons[i]).performClick();
            // Each click's intent is read before the next click, so every index is checked against
            // its own click; a click that started nothing would give null and fail on
            // getComponent.
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }
}
