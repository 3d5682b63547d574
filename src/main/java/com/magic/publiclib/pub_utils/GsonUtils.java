package com.magic.publiclib.pub_utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers.
 */
public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    /** The JSON text as a bean of the given class; null for null or malformed JSON. */
    public static <T> T getSingleBean(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Log.w("GsonUtils", "Cannot read " + type.getSimpleName() + " from " + json, e);
            return null;
        }
    }

    /**
     * The value under key in a JSON object, as text (a nested object or array as its JSON); ""
     * if there is none.
     */
    public static String getData(String key, String json) throws JSONException {
        if (json == null) {
            throw new JSONException("No JSON");
        }
        return new JSONObject(json).optString(key);
    }
}
