package com.ralvatro.www.model.request;

/** Forgot password: a new password for this phone, proved by the SMS code. */
public class ResetPasswordRequest {
    public String mobile;
    public String password;
    public String code;

    public ResetPasswordRequest(String mobile, String password, String code) {
        this.mobile = mobile;
        this.password = password;
        this.code = code;
    }
}
