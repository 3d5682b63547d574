package com.ralvatro.www.ucsrtc.ucsrtc.db.domain;

/**
 * The IM account logged in on this phone and its IM token. Both are "" when nobody is stored.
 */
public class UserInfo {
    private final String account;
    private final String token;

    public UserInfo(String account, String token) {
        this.account = account == null ? "" : account;
        this.token = token == null ? "" : token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
