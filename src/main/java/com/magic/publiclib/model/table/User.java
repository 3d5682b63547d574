/*
 * Plain mutable holder that Account stores as JSON, so each getUser returns a fresh object and a
 * setter changes nothing saved until the whole User is passed back to Account.setUser.
 */
package com.magic.publiclib.model.table;

/**
 * The logged-in user, kept by Account.
 */
public class User {
    /**
     * Account also keeps a user id under its own key, apart from this field.
     */
    private String userId;
    private String mobile;
    private String userName;
    private String nickName;
    /** URL of the head picture. */
    private String headPic;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
