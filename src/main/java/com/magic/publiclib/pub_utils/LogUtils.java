/*
 * Logs errors under a short class-name tag and writes objects as JSON through Gson at debug level.
 * A null tag source falls back to the fixed tag.
 */
package com.magic.publiclib.pub_utils;

import android.util.Log;

import com.google.gson.Gson;

/**
 * Logging helpers.
 */
public final class LogUtils {
    private static final String TAG = "LogUtils";
    private static final Gson GSON = new Gson();

    private LogUtils() {
    }

    /** Logs an error under the class name of tagSource. */
    public static void printLogE(Object tagSource, String msg) {
        Log.e(tag(tagSource), msg);
    }

    /** Logs the object as JSON. */
    public static void json(Object object) {
        Log.d(TAG, object == null ? "null" : GSON.toJson(object));
    }

    private static String tag(Object tagSource) {
        if (tagSource == null) {
            return TAG;
        }
        Class<?> type = tagSource instanceof Class ? (Class<?>) tagSource : tagSource.getClass();
        String name = type.getName();
        // Keeps what follows the last dot, so com.a.Foo gives Foo. With no dot, lastIndexOf gives
        // -1 and the whole name stays.
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
