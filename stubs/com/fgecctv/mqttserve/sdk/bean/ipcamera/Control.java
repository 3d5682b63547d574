// Stand-in for the Cloudring SDK's camera control request (com.fgecctv.mqttserve).
package com.fgecctv.mqttserve.sdk.bean.ipcamera;

public class Control {
    public String userId;
    public String deviceId;
    public String deviceTypeId;
    /** "1" left, "2" right, "3" up, "4" down. */
    public String direction;
}
