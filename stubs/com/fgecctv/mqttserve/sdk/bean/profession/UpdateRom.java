// Stand-in for the Cloudring SDK's firmware update request (com.fgecctv.mqttserve); the SDK sends
// it as JSON with these field names.
package com.fgecctv.mqttserve.sdk.bean.profession;

public class UpdateRom {
    private String deviceId;
    private String deviceTypeId;
    private String parentDeviceId;
    private String userId;
    private String type;
    private String version;
    private String downloadUrl;
    private String downloadUrl1;
    private String md5;
    private String time;
    private String updateInfo;

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public void setDeviceTypeId(String deviceTypeId) { this.deviceTypeId = deviceTypeId; }

    public void setParentDeviceId(String parentDeviceId) { this.parentDeviceId = parentDeviceId; }

    public void setUserId(String userId) { this.userId = userId; }

    public void setType(String type) { this.type = type; }

    public void setVersion(String version) { this.version = version; }

    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }

    public void setDownloadUrl1(String downloadUrl1) { this.downloadUrl1 = downloadUrl1; }

    public void setMd5(String md5) { this.md5 = md5; }

    public void setTime(String time) { this.time = time; }

    public void setUpdateInfo(String updateInfo) { this.updateInfo = updateInfo; }
}
