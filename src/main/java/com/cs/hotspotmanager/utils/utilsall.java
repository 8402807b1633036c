/*
 * Helpers for activities: hiding the soft keyboard, and asking for the write-settings permission.
 * hasWriteSetting does the same as checkWriteSetting. The dialog appears only while the permission
 * is missing, so once it is granted, either call shows nothing.
 */
package com.cs.hotspotmanager.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class utilsall {

    public static void hideSoftInput(Activity activity) {
        // When nothing has focus, the decor view still supplies a window token.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * From M on, changing the hotspot needs the write-settings permission, which only the user
     * grants on the system screen: a dialog asks for it and opens that screen.
     */
    public static void checkWriteSetting(final Activity activity) {
        // Below M the permission comes with installation, so there is no dialog. Short-circuit
        // evaluation means canWrite is never called on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity)) {
            new AlertDialog.Builder(activity)
                    .setMessage("Allow this app to modify system settings, so that it can turn the hotspot on and off.")
                    .setPositiveButton("Allow", (dialog, which) -> activity.startActivity(
                            new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                    Uri.parse("package:" + activity.getPackageName()))))
                    .setNegativeButton("Cancel", null)
                    .show();
        }
    }

    /**
     * Checks the permission again, as the user may have left the settings screen without it.
     */
    public static void hasWriteSetting(Activity activity) {
        checkWriteSetting(activity);
    }
}
