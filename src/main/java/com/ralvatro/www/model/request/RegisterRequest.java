package com.ralvatro.www.model.request;

/** A new account: phone, password, the SMS code and the push registration id. */
public class RegisterRequest {
    public String mobile;
    public String password;
    public String code;
    public String pushToken;

    public RegisterRequest(String mobile, String password, String code, String pushToken) {
        this.mobile = mobile;
        this.password = password;
        this.code = code;
        this.pushToken = pushToken;
    }
}
