/*
 * Body of APIService.exitLogin, naming the token, user and app to log out.
 */
package com.ralvatro.www.model.request;

public class LogoutRequest {
    public String token;
    public String userId;
    public String appId;

    public LogoutRequest(String token, String userId, String appId) {
        this.token = token;
        this.userId = userId;
        this.appId = appId;
    }
}
