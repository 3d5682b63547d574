package com.ralvatro.www.ucsrtc.ucsrtc.db.domain;

/**
 * The IM settings kept per account: the token used to connect again.
 */
public class UserSetting {
    private final String account;
    private final String token;

    public UserSetting(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
