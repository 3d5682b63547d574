// Stand-in for the Cloudring SDK's config request (com.fgecctv.mqttserve): the device and the
// name/value pairs to set (empty when the config is only read).
package com.fgecctv.mqttserve.sdk.bean.doorbell;

import java.util.List;

public class GetDeviceConfig {
    public String userId;
    public String deviceId;
    public String deviceTypeId;
    public List<DeviceConfig> configList;
}
