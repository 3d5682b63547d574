package com.ralvatro.www.model.request;

/** Change password of the logged-in user; the old one is required. */
public class ChangePasswordRequest {
    public String userId;
    public String oldPassword;
    public String newPassword;

    public ChangePasswordRequest(String userId, String oldPassword, String newPassword) {
        this.userId = userId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
