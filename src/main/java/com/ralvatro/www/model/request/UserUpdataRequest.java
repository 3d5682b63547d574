package com.ralvatro.www.model.request;

/** Empty fields are left unchanged by the server; headPic is the uploaded key. */
public class UserUpdataRequest {
    public String userId;
    public String userName;
    public String nickName;
    public String headPic;
    public String appId;

    public UserUpdataRequest(String userId, String userName, String nickName, String headPic, String appId) {
        this.userId = userId;
        this.userName = userName;
        this.nickName = nickName;
        this.headPic = headPic;
        this.appId = appId;
    }
}
