/*
 * Body of APIService.getQiNiuConfig, asking for upload settings for a funType, user and app.
 */
package com.ralvatro.www.model.request;

public class QiNiuConfigRequest {
    public String funType;
    public String userId;
    public String appId;

    public QiNiuConfigRequest(String funType, String userId, String appId) {
        this.funType = funType;
        this.userId = userId;
        this.appId = appId;
    }
}
