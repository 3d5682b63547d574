package com.ralvatro.www.model.request;

/** Asks the server to send an SMS verification code to this phone. */
public class SmsCodeRequest {
    public String mobile;

    public SmsCodeRequest(String mobile) {
        this.mobile = mobile;
    }
}
