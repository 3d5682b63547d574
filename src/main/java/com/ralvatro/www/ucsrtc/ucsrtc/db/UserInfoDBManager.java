package com.ralvatro.www.ucsrtc.ucsrtc.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ucsrtc.ucsrtc.db.domain.UserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the IM account logged in on this phone (app preferences "im_user"), and tells the
 * registered listeners when it, and with it the IM settings of the logged-in account, changes.
 */
public class UserInfoDBManager {
    private static final UserInfoDBManager INSTANCE = new UserInfoDBManager();
    private final List<OnDbChangeListener> listeners = new CopyOnWriteArrayList<>();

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
        for (OnDbChangeListener l : listeners) {
            l.onChange(account);
        }
    }

    /** The listener hears at once of the stored login user, then of each new login. */
    public void addDbChangeListener(OnDbChangeListener listener) {
        listeners.add(listener);
        listener.onChange(getCurrentLoginUser().getAccount());
    }

    public void removeDbChangeListener(OnDbChangeListener listener) {
        listeners.remove(listener);
    }

    private static SharedPreferences prefs() {
        return MainApplication.getInstance().getSharedPreferences("im_user", Context.MODE_PRIVATE);
    }
}
