package com.ralvatro.www.ucsrtc.ucsrtc.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ucsrtc.ucsrtc.db.domain.UserSetting;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the IM settings per account (app preferences "im_user_settings") and tells the
 * registered listeners when they change.
 */
public class UserSettingsDbManager {
    private static final UserSettingsDbManager INSTANCE = new UserSettingsDbManager();
    private final List<OnDbChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static UserSettingsDbManager getInstance() {
        return INSTANCE;
    }

    /** The account's settings, or null when none are stored. */
    public UserSetting getById(String account) {
        String token = prefs().getString(account + ".token", null);
        return token == null ? null : new UserSetting(account, token);
    }

    public void save(UserSetting setting) {
        prefs().edit().putString(setting.getAccount() + ".token", setting.getToken()).apply();
        for (OnDbChangeListener l : listeners) {
            l.onChange(setting.getAccount());
        }
    }

    public void addDbChangeListener(OnDbChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDbChangeListener(OnDbChangeListener listener) {
        listeners.remove(listener);
    }

    private static SharedPreferences prefs() {
        return MainApplication.getInstance().getSharedPreferences("im_user_settings", Context.MODE_PRIVATE);
    }
}
