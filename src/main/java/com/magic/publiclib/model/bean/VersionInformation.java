/*
 * Plain holder of seven strings with getters and no setters or constructor, so its values can only
 * be filled by reflection, as a JSON parser does; a field absent from the input stays null.
 */
package com.magic.publiclib.model.bean;

/**
 * A firmware version offered for a robot: what an UpdateRom request is built from.
 */
public class VersionInformation {
    private String type;
    private String newVersion;
    private String downloadUrl;
    private String downloadUrl1;
    private String md5;
    private String time;
    private String updateInfo;

    public String getType() {
        return type;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDownloadUrl1() {
        return downloadUrl1;
    }

    public String getMd5() {
        return md5;
    }

    public String getTime() {
        return time;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }
}
