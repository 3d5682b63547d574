package com.ralvatro.www.model.response;

/** Upload token and address for a Qiniu form upload; an uploaded key is read at accessUrl + key. */
public class QiNiuConfigResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String token;
        public String accessUrl;
        public String accessKey;
    }
}
