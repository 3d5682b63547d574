package com.ralvatro.www.model.response;

/** The server's app version: versionNumber is a version code as a string, url the APK to download. */
public class VersionInfoResponse extends BaseResponse {
    public String versionName;
    public String versionNumber;
    public String url;
}
