package com.ralvatro.www.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvatro.www.application.MainApplication;

/**
 * The app's key/value settings (e.g. "IMToken"), kept in SharedPreferences. init(Context) runs at
 * app start; before that the application instance is used.
 */
public class SpUtil {
    private static final String NAME = "sp_util";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences preferences() {
        if (preferences == null && MainApplication.getInstance() != null) {
            init(MainApplication.getInstance());
        }
        return preferences;
    }

    /** The stored value, or "" when there is none. */
    public static String readString(String key) {
        SharedPreferences sp = preferences();
        return sp == null ? "" : sp.getString(key, "");
    }

    public static void writeString(String key, String value) {
        SharedPreferences sp = preferences();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }
}
