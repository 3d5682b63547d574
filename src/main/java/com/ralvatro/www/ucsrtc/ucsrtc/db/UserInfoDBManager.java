package com.ralvatro.www.ucsrtc.ucsrtc.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ucsrtc.ucsrtc.db.domain.UserInfo;

/**
 * Keeps the IM account logged in on this phone (app preferences "im_user").
 */
public class UserInfoDBManager {
    private static final UserInfoDBManager INSTANCE = new UserInfoDBManager();

    public static UserInfoDBManager getInstance() {
        return INSTANCE;
    }

    /** The stored login user; an empty one (account "") before any login. */
    public UserInfo getCurrentLoginUser() {
        SharedPreferences sp = prefs();
        return new UserInfo(sp.getString("account", ""), sp.getString("token", ""));
    }

    /** Called by the login flow: stores the IM account and token. */
    public void saveLoginUser(String account, String token) {
        prefs().edit().putString("account", account).putString("token", token).apply();
    }

    private static SharedPreferences prefs() {
        return MainApplication.getInstance().getSharedPreferences("im_user", Context.MODE_PRIVATE);
    }
}
