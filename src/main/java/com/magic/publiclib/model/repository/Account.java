package com.magic.publiclib.model.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.magic.publiclib.model.table.User;

/**
 * The session of the logged-in user, kept in SharedPreferences so that it survives restarts:
 * user id, login token, login flag, the stored User, the current device id, the name of that
 * device's owner and the message-push switch. init(Context) must run first (at app start).
 */
public final class Account {
    private static final String PREFS = "account";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_LOGIN_TOKEN = "login_token";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_USER = "user";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_OWNER_NAME = "owner_name";
    private static final String KEY_MESSAGE = "message";
    private static final Gson GSON = new Gson();

    private static SharedPreferences preferences;

    private Account() {
    }

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (preferences == null) {
            throw new IllegalStateException("Account.init(Context) has not been called");
        }
        return preferences;
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** "" when nobody is logged in. */
    public static String getUserId() {
        return prefs().getString(KEY_USER_ID, "");
    }

    public static void setUserId(String userId) {
        put(KEY_USER_ID, userId);
    }

    /** The HTTP session token, "" when there is none. */
    public static String getLoginToken() {
        return prefs().getString(KEY_LOGIN_TOKEN, "");
    }

    public static void setLoginToken(String token) {
        put(KEY_LOGIN_TOKEN, token);
    }

    public static boolean isLogin() {
        return prefs().getBoolean(KEY_LOGIN, false);
    }

    public static void setLogin(boolean login) {
        prefs().edit().putBoolean(KEY_LOGIN, login).apply();
    }

    /** The stored user, or null. Each call returns a new copy. */
    public static User getUser() {
        String json = prefs().getString(KEY_USER, null);
        return json == null ? null : GSON.fromJson(json, User.class);
    }

    public static void setUser(User user) {
        put(KEY_USER, user == null ? null : GSON.toJson(user));
    }

    /** Removes the stored user (the caller passes the stored one). */
    public static void deleteUser(User user) {
        prefs().edit().remove(KEY_USER).apply();
    }

    public static void setUserName(String userName) {
        User user = getUser();
        if (user != null) {
            user.setUserName(userName);
            setUser(user);
        }
    }

    public static void setUserNick(String nickName) {
        User user = getUser();
        if (user != null) {
            user.setNickName(nickName);
            setUser(user);
        }
    }

    public static void setUserHeadPic(String headPic) {
        User user = getUser();
        if (user != null) {
            user.setHeadPic(headPic);
            setUser(user);
        }
    }

    /** The current device id; "" for none. */
    public static String getDeviceId() {
        return prefs().getString(KEY_DEVICE_ID, "");
    }

    public static void setDeviceId(String deviceId) {
        put(KEY_DEVICE_ID, deviceId);
    }

    /** Name of the current device's owner (admin), or null if unknown. */
    public static String getOwnername() {
        return prefs().getString(KEY_OWNER_NAME, null);
    }

    public static void setOwnername(String ownerName) {
        put(KEY_OWNER_NAME, ownerName);
    }

    /** Whether message push is switched on. */
    public static void setMessage(boolean on) {
        prefs().edit().putBoolean(KEY_MESSAGE, on).apply();
    }
}
