package com.ralvatro.www.model.response;

/** A successful login: the user, its login token and its IM token. */
public class LoginResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String userId;
        public String loginToken;
        public String imToken;
        public String mobile;
        public String userName;
        public String nickName;
        public String headPic;
    }
}
