// Stand-in for the Cloudring SDK's listener (com.fgecctv.mqttserve): one method per kind of answer
// or push from the cloud, each given the message's JSON ({"cmd","error_no","error_msg",...},
// error_no "0" = ok). Subclasses override the ones they need; called on the main thread.
package com.fgecctv.mqttserve.sdk;

public class ICloudringFactory {
    /** Answer to CloudringSDK.connect. */
    public void connect(String json) { }

    /** The connection to the cloud was lost. */
    public void connectionLost(String json) { }

    /** The same account logged in elsewhere; this session is closed. */
    public void kickedOff(String json) { }

    /** Push to a device owner: a user asks to bind the device (user_id, user_name, device_id, device_name). */
    public void deviceAuthorize(String json) { }

    /** The answer to a bind request: device fields and relationship when error_no is "0". */
    public void deviceAuthorizeResp(String json) { }

    public void deleteDevice(String json) { }

    /** Server notice: notice_msg and pay_load {cmd, device_id}. */
    public void notice(String json) { }

    /** The user's devices under device_list. */
    public void getUserDeviceList(String json) { }

    /** Push: the user no longer has the device device_id. */
    public void deviceRemoved(String json) { }

    public void deviceEvent(String json) { }

    public void addFamily(String json) { }

    public void deleteFamily(String json) { }

    /** The device's members under family_list. */
    public void getFamilyList(String json) { }

    /** One device's fields plus username (the owner's name). */
    public void getDeviceInfo(String json) { }

    public void getDeviceConfig(String json) { }

    public void setDeviceConfig(String json) { }

    /** A text for the user (key text). */
    public void textMessage(String json) { }

    public void getDanceList(String json) { }

    public void addDance(String json) { }

    public void modifyDance(String json) { }

    public void playAudio(String json) { }

    public void controlAudio(String json) { }

    public void addReminder(String json) { }

    public void getReminderList(String json) { }

    public void getBookList(String json) { }

    public void addBook(String json) { }

    public void deleteBook(String json) { }

    public void getBookHistory(String json) { }
}
