package com.ralvatro.www.ucsrtc.ucsrtc.db;

import com.ralvatro.www.ucsrtc.ucsrtc.db.domain.UserInfo;
import com.ralvatro.www.ucsrtc.ucsrtc.db.domain.UserSetting;

/**
 * The IM settings per account: those of the IM user stored at login (UserInfoDBManager).
 */
public class UserSettingsDbManager {
    private static final UserSettingsDbManager INSTANCE = new UserSettingsDbManager();

    public static UserSettingsDbManager getInstance() {
        return INSTANCE;
    }

    /** The account's settings, or null unless it is the stored login user and has a token. */
    public UserSetting getById(String account) {
        UserInfo user = UserInfoDBManager.getInstance().getCurrentLoginUser();
        return user.getToken().isEmpty() || !user.getAccount().equals(account) ? null
                : new UserSetting(account, user.getToken());
    }
}
