package com.ralvatro.www.model.request;

/** Login with phone and password; pushToken is the push registration id. */
public class LoginRequest {
    public String mobile;
    public String password;
    public String pushToken;

    public LoginRequest(String mobile, String password, String pushToken) {
        this.mobile = mobile;
        this.password = password;
        this.pushToken = pushToken;
    }
}
