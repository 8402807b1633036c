/*
 * Robolectric tests for the ad gate that each screen runs on resume. Each test builds a home
 * screen, whose onCreate stores the EEA flag from the current SIM and locale, so simCountry and
 * Locale.setDefault must be called before home. open clicks a home button and replays the captured
 * intent into a real screen. The tests then check the consent dialogs shown, the FastSave flags
 * and the ad_layout container. AsyncTasks run inline and the default locale is restored after
 * every test.
 */
package com.cs.hotspotmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The ad gate every screen runs on resume: consent for EEA users, then the banner. */
@RunWith(RobolectricTestRunner.class)
public class AdGateTest {
    /**
     * The application Robolectric builds for the test; system services fetched from it are
     * shadowed, so their values can be set.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Captured when the test instance is built, so restoreLocale can undo Locale.setDefault. The
     * default locale is JVM-wide and would otherwise carry into later tests.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        // Runnable::run makes AsyncTasks run on the calling thread, so their results are in place
        // before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void eeaUserIsAskedOnceAndTheChoiceIsKept() {
        Locale.setDefault(Locale.GERMANY); // no SIM country: the locale's counts
        // Opening a screen resumes it and so runs the gate. With the German locale and no SIM
        // country, the user counts as EEA.
        ActivityController<StatisticListActivity> screen = open(home(), R.id.statistic_btn, StatisticListActivity.class);
        assertEquals(1, consentDialogs().size());
        // The negative button is the non-personalised choice, so both flags below must read true.
        consentDialogs().get(0).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FastSave.getInstance().getBoolean(EUGeneralHelper.ADS_CONSENT_SET_KEY, false));
        assertTrue(FastSave.getInstance().getBoolean(EUGeneralHelper.SHOW_NON_PERSONALIZE_ADS_KEY, false));

        // The shown-dialog list keeps every dialog shown in the test, so the count staying at 1
        // proves that the second resume added none.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, consentDialogs().size());
    }

    @Test
    public void nonEeaUserIsNeverAsked() {
        Locale.setDefault(Locale.GERMANY);
        simCountry("us"); // the SIM's country wins over the locale
        ActivityController<StatisticListActivity> screen = open(home(), R.id.statistic_btn, StatisticListActivity.class);
        screen.pause().resume();
        // The consent screen's resume must not ask a non-EEA user either.
        open(home(), R.id.consent_btn, ConsentActivity.class).pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, consentDialogs().size());
        // With a false default, this proves nothing stored the consent flag.
        assertFalse(FastSave.getInstance().getBoolean(EUGeneralHelper.ADS_CONSENT_SET_KEY, false));
        // Resuming reads the publisher id and leaves its key as it was.
        assertEquals("pubid", EUGeneralHelper.pub_id_code);
    }

    @Test
    public void bannerShowsOnlyWhenAdsKeptOnlineAndFromPlayStore() throws Exception {
        // A non-EEA SIM keeps the consent dialog out, so only the banner's conditions vary.
        simCountry("us");
        // No install source has been set yet, so the banner must stay hidden.
        assertEquals(View.GONE, adLayout().getVisibility());

        // The installer becomes the Play Store's package, and the application's onCreate is called
        // again after the change.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(),
                "com.android.vending", "com.android.vending");
        ((AppCPPClass) app).onCreate();
        // Removing ads hides the banner, even with the Play Store source.
        FastSave.getInstance().saveBoolean(EUGeneralHelper.REMOVE_ADS_KEY, true);
        assertEquals(View.GONE, adLayout().getVisibility());

        FastSave.getInstance().saveBoolean(EUGeneralHelper.REMOVE_ADS_KEY, false);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The real NetworkInfo is kept so it can be restored; null means offline, so the banner
        // must be hidden.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(View.GONE, adLayout().getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        // A screen that is left and resumed still holds one banner.
        ActivityController<StatisticListActivity> statistics = open(home(), R.id.statistic_btn, StatisticListActivity.class);
        statistics.pause().resume();
        ViewGroup layout = statistics.get().findViewById(R.id.ad_layout);
        assertEquals(View.VISIBLE, layout.getVisibility());
        // Exactly one child after a pause and resume shows that a second resume does not add a
        // second AdView.
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof AdView);
        ActivityController<ConnectedListActivity> devices = open(home(), R.id.connected_btn, ConnectedListActivity.class);
        devices.pause().resume();
        // Waits for the connected screen's scans with ConnectedListActivityTest.waitForScans
        // before counting its banner.
        ConnectedListActivityTest.waitForScans();
        assertEquals(1, ((ViewGroup) devices.get().findViewById(R.id.ad_layout)).getChildCount());
    }

    @Test
    public void withdrawingConsentRestartsHomeAndAsksAgain() {
        simCountry("de");
        // These stored flags stand for an earlier answer with ads removed, so opening the consent
        // screen asks nothing.
        FastSave.getInstance().saveBoolean(EUGeneralHelper.ADS_CONSENT_SET_KEY, true);
        FastSave.getInstance().saveBoolean(EUGeneralHelper.SHOW_NON_PERSONALIZE_ADS_KEY, true);
        FastSave.getInstance().saveBoolean(EUGeneralHelper.REMOVE_ADS_KEY, true);
        ConsentActivity consent = open(home(), R.id.consent_btn, ConsentActivity.class).get();
        assertEquals(0, consentDialogs().size());

        consent.findViewById(R.id.btn_deactivate).performClick();
        // Reading with a default of true means these checks pass only if false was actually
        // stored, not if the key was removed.
        assertFalse(FastSave.getInstance().getBoolean(EUGeneralHelper.REMOVE_ADS_KEY, true));
        assertFalse(FastSave.getInstance().getBoolean(EUGeneralHelper.SHOW_NON_PERSONALIZE_ADS_KEY, true));
        assertFalse(FastSave.getInstance().getBoolean(EUGeneralHelper.ADS_CONSENT_SET_KEY, true));
        Intent restart = shadowOf(consent).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking checks that both flags are set and ignores any others.
        assertEquals(newTask, restart.getFlags() & newTask);

        // Home is rebuilt from the restart intent. With the consent flag cleared and a German SIM,
        // the next screen asks again.
        Activity home = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        open(home, R.id.statistic_btn, StatisticListActivity.class);
        assertEquals(1, consentDialogs().size());
    }

    private void simCountry(String iso) {
        // Lower case, as a device reports it; SplashActivity upper-cases it.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso(iso);
    }

    private Activity home() {
        // Every call creates a fresh home, so it reads the SIM and locale as they are at that
        // moment.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Clicks the button, takes the intent that home tried to start, builds that screen from it
     * with setup (create, start, resume), then idles the main looper so posted work runs.
     */
    private static <T extends Activity> ActivityController<T> open(Activity home, int button, Class<T> screen) {
        home.findViewById(button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(screen, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private ViewGroup adLayout() {
        // A new statistics screen on every call, so each visibility check runs the gate again with
        // the current flags.
        return open(home(), R.id.statistic_btn, StatisticListActivity.class).get().findViewById(R.id.ad_layout);
    }

    /** Shown AlertDialogs other than StatisticListActivity's ProgressDialog. */
    private static List<AlertDialog> consentDialogs() {
        List<AlertDialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowAlertDialog.getShownDialogs()) {
            // ProgressDialog is an AlertDialog subclass, so it has to be excluded explicitly.
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                found.add((AlertDialog) dialog);
            }
        }
        return found;
    }
}
