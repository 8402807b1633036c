/*
 * Follows the home screen's privacy button into PrivacyPolicyActivity. The intent the click
 * recorded is used to build the activity, which shows a loading dialog and loads the policy URL in
 * a WebView. Calling page-finished on the recorded WebViewClient closes the dialog, and a back key
 * press then finishes the activity.
 */
package com.cs.hotspotmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    @Test
    public void policyLoadsBehindLoadingDialogAndBackCloses() {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        home.findViewById(R.id.privacy_btn).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Building with the recorded intent starts the policy screen exactly as the click asked.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, next).setup().get();

        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Fetching Privacy & Policy",
                ((TextView) loading.findViewById(R.id.dialog_loading_txt_message)).getText().toString());
        WebView web = policy.findViewById(R.id.webView);
        assertEquals(EUGeneralHelper.privacy_policy_url, shadowOf(web).getLastLoadedUrl());

        // Robolectric's WebView fetches nothing, so the page-finished callback is called by hand
        // on the client the activity set.
        shadowOf(web).getWebViewClient().onPageFinished(web, EUGeneralHelper.privacy_policy_url);
        assertFalse(loading.isShowing());

        // Both down and up are sent, as a real back press delivers them.
        policy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        policy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(policy.isFinishing());
    }
}
