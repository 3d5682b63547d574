/*
 * Body of APIService.addFamily. The constructor copies each of its six arguments, unchecked, into
 * the public field of the same name, so nulls pass straight through.
 */
package com.ralvatro.www.model.request;

/** Adds userId with its identity (relationship) to the family of deviceId. */
public class AddFamilyRequest {
    public String userId;
    public String deviceId;
    public String mobile;
    public String identity;
    public String pushToken;
    public String appKey;

    public AddFamilyRequest(String userId, String deviceId, String mobile, String identity, String pushToken, String appKey) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.mobile = mobile;
        this.identity = identity;
        this.pushToken = pushToken;
        this.appKey = appKey;
    }
}
