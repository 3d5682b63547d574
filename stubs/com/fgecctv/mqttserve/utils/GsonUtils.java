// Stand-in for the Cloudring SDK's Gson helper (com.fgecctv.mqttserve).
package com.fgecctv.mqttserve.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    /** The JSON as a bean of the class, or null when it cannot be read. */
    public static <T> T getSingleBean(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
