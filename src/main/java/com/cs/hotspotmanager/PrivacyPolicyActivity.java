/*
 * Shows the privacy policy page in a full-screen WebView with a loading dialog over it. onCreate
 * opens the dialog first, then configures the WebView and starts loading the policy URL. The
 * nested client keeps each link inside the same WebView and closes the dialog when a page finishes
 * loading. Pressing back only finishes the activity.
 */
package com.cs.hotspotmanager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class PrivacyPolicyActivity extends Activity {

    String dialog_message = "Fetching Privacy & Policy";
    protected WebView webView;
    /**
     * These are static, so the dialog handle is shared by every instance of this activity, which
     * lets DismissLoadingDialog be static.
     */
    private static Dialog loading_dialog;
    private static TextView loading_dialog_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_privacy_policy);
        // The dialog is shown before loadUrl, so it is already up when the first page-finished
        // callback arrives to dismiss it.
        ShowLoadingDialog(dialog_message);
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl(EUGeneralHelper.privacy_policy_url);
    }

    public void LoadingDialog(String message) {
        loading_dialog = new Dialog(this, R.style.TransparentDialogBackground);
        loading_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading_dialog.setContentView(R.layout.dialog_loading);
        loading_dialog_message = loading_dialog.findViewById(R.id.dialog_loading_txt_message);
        loading_dialog_message.setText(message);
        loading_dialog.show();
    }

    private void ShowLoadingDialog(String message) {
        LoadingDialog(message);
    }

    private static void DismissLoadingDialog() {
        if (loading_dialog != null) {
            loading_dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        BackScreen();
    }

    void BackScreen() {
        finish();
    }
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same WebView and returns true, so navigation stays inside
            // this screen.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // This runs after every finished page, including later ones, so dismiss may be called
            // again on a dialog that is already closed.
            DismissLoadingDialog();
        }
    }
}
