/*
 * Stand-in (stubs/) for the FastSave preferences library (com.appizona.yehiahd.fastsave), which no
 * registry here serves. It keeps only the calls the app makes: init, getInstance and the
 * boolean/string save and get methods. Values are really stored, in one SharedPreferences file.
 */
package com.appizona.yehiahd.fastsave;

import android.content.Context;
import android.content.SharedPreferences;

public class FastSave {

    private static final String PREFERENCES_NAME = "FastSave";

    private static FastSave instance;

    private final SharedPreferences preferences;

    private FastSave(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Opens the preferences file. Must run once (the app does it in Application.onCreate) before
     * getInstance is used; later calls replace the instance with one for the given context.
     */
    public static synchronized void init(Context context) {
        instance = new FastSave(context);
    }

    public static synchronized FastSave getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FastSave.init(Context) has not been called");
        }
        return instance;
    }

    // apply() updates the in-memory copy at once, so a get right after a save sees the new value;
    // the write to disk happens in the background.

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
