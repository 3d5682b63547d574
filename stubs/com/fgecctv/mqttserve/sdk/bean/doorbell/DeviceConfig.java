// Stand-in for the Cloudring SDK's device config entry (com.fgecctv.mqttserve): one name/value pair.
package com.fgecctv.mqttserve.sdk.bean.doorbell;

public class DeviceConfig {
    public String name;
    public String value;
}
