// Stand-in for the Cloudring cloud SDK (com.fgecctv.mqttserve.CloudringSDK): keeps the session
// with the cloud, publishes requests on the server topic and passes answers and pushes to
// CloudringCallback. The cloud and its robots are the in-process stand-in server.CloudServer.
package com.fgecctv.mqttserve;

import android.util.Log;

import com.fgecctv.mqttserve.request.RequestHelper;
import com.fgecctv.mqttserve.sdk.CloudringCallback;
import com.fgecctv.mqttserve.sdk.bean.doorbell.DeviceConfig;
import com.fgecctv.mqttserve.sdk.bean.doorbell.GetDeviceConfig;
import com.fgecctv.mqttserve.sdk.bean.ipcamera.Control;
import com.fgecctv.mqttserve.sdk.bean.profession.UpdateRom;
import com.fgecctv.mqttserve.server.CloudServer;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudringSDK {
    public static final String TOPIC = "cloudring/server/user/1.1/";
    private static final String TAG = "CloudringSDK";
    private static final CloudringSDK INSTANCE = new CloudringSDK();
    /** The current session; a new one per connect, null when disconnected. */
    private volatile Link link;

    public static CloudringSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Logs the user in to the cloud, replacing any earlier session of this client. The answer
     * arrives as ICloudringFactory.connect (error_no "0" = connected). userName is what device
     * owners are shown when this user asks for a device.
     */
    public void connect(String userId, String userName) {
        Link l = new Link(userId == null ? "" : userId);
        Link old = link;
        link = l;
        if (old != null) {
            CloudServer.get().logout(old);
        }
        CloudServer.get().login(l, l.userId, userName == null ? "" : userName);
    }

    public boolean isConnected() {
        Link l = link;
        return l != null && l.online;
    }

    public void disConnect() {
        Link l = link;
        link = null;
        if (l != null) {
            CloudServer.get().logout(l);
        }
    }

    /** The logged-in user's id ("" when there is no session). */
    public String getUserId() {
        Link l = link;
        return l == null ? "" : l.userId;
    }

    /**
     * Sends a request (JSON with a cmd) to the cloud. Without a session a request is answered at
     * once with error_no "-1"; an answer to another user's message (device_authorize_resp) is dropped.
     */
    public void publish(String topic, String json) {
        Link l = link;
        if (l != null && l.online) {
            CloudServer.get().request(l, topic, json);
            return;
        }
        Log.w(TAG, "not connected, not sent: " + json);
        try {
            String cmd = new JSONObject(json).optString("cmd");
            if (!cmd.equals("device_authorize_resp")) {
                JSONObject r = new JSONObject().put("cmd", cmd).put("error_no", "-1").put("error_msg", "未连接服务器");
                CloudringCallback.getInstance().dispatch(cmd.equals("bind_device") ? "device_authorize_resp" : cmd, r.toString());
            }
        } catch (JSONException e) {
            Log.w(TAG, "bad request " + json);
        }
    }

    public void adultSetDeviceEvent(String userId, String deviceId, String name, String value, String event) {
        send("device_event", userId, deviceId, "name", name, "value", value, "event", event);
    }

    public void getDanceList(String userId, String deviceId) {
        send("get_dance_list", userId, deviceId);
    }

    /** type "0" stops the music on the robot, any other type plays musicName. */
    public void controlDeviceMusic(String userId, String deviceId, String musicName, String type) {
        send("control_music", userId, deviceId, "music_name", musicName, "type", type);
    }

    public void addDanceToServer(String userId, String deviceId, String stepName, String musicName, String headAction, String footActions) {
        send("add_dance", userId, deviceId, "step_name", stepName, "music_name", musicName, "head_action", headAction, "foot_actions", footActions);
    }

    public void modifyDanceToServer(String userId, String deviceId, String stepName, String musicName, String headAction, String footActions, String stepId) {
        send("modify_dance", userId, deviceId, "step_name", stepName, "music_name", musicName, "head_action", headAction, "foot_actions", footActions, "step_id", stepId);
    }

    /** The user gives up the device; the owner doing so unbinds it for everybody. */
    public void deleteDevice(String deviceId, String userId) {
        send("delete_device", userId, deviceId);
    }

    public void getDeviceConfig(GetDeviceConfig config) {
        send("get_device_config", config.userId, config.deviceId, "device_type_id", config.deviceTypeId);
    }

    public void setDeviceConfig(GetDeviceConfig config) {
        JSONArray list = new JSONArray();
        if (config.configList != null) {
            for (DeviceConfig c : config.configList) {
                list.put(object("name", c.name, "value", c.value));
            }
        }
        send("set_device_config", config.userId, config.deviceId, "device_type_id", config.deviceTypeId, "config_list", list);
    }

    public void controlIpc(Control control) {
        send("control_ipc", control.userId, control.deviceId, "device_type_id", control.deviceTypeId, "direction", control.direction);
    }

    public void deviceUpdateRom(UpdateRom rom) {
        try {
            JSONObject r = new JSONObject(new Gson().toJson(rom));
            send("update_rom", r.optString("userId"), r.optString("deviceId"), "rom", r);
        } catch (JSONException e) {
            Log.w(TAG, "bad rom", e);
        }
    }

    public void getDeviceVersion(String deviceId, String parentDeviceId, String deviceTypeId) {
        send("get_device_version", getUserId(), deviceId, "parent_device_id", parentDeviceId, "device_type_id", deviceTypeId);
    }

    /** Plays a content item on the robot; answered through ICloudringFactory.playAudio. */
    public void playAudio(String userId, String deviceId, String contentId, String name, String url) {
        send("play_audio", userId, deviceId, "content_id", contentId, "name", name, "url", url);
    }

    /** cmd "1" pause, "2" go on, "3" stop; answered through ICloudringFactory.controlAudio. */
    public void controlAudio(String userId, String deviceId, String cmd) {
        send("control_audio", userId, deviceId, "control", cmd);
    }

    /** Asks to bind a device: bound at once when it has no owner, else the owner decides (device_authorize_resp). */
    public void bindDevice(String userId, String userName, String deviceId, String relationship) {
        send("bind_device", userId, deviceId, "user_name", userName, "relationship", relationship);
    }

    public void getUserDeviceList(String userId) {
        send("get_device_list", userId, null);
    }

    public void getDeviceInfo(String userId, String deviceId) {
        send("get_device_info", userId, deviceId);
    }

    public void getFamilyList(String userId, String deviceId) {
        send("get_family_list", userId, deviceId);
    }

    /** Joins the device's family (owner, or a user the owner accepted) or updates the entry. */
    public void addFamily(String userId, String deviceId, String mobile, String relationship) {
        send("add_family", userId, deviceId, "mobile", mobile, "relationship", relationship);
    }

    /** Leaves the device's family. */
    public void deleteFamily(String userId, String deviceId) {
        send("delete_family", userId, deviceId);
    }

    /** Sends a reminder (recipients, content, time, repeat, remarks, ...) to the robot. */
    public void addReminder(String userId, String deviceId, JSONObject reminder) {
        send("add_reminder", userId, deviceId, "reminder", reminder);
    }

    public void getReminderList(String userId, String deviceId) {
        send("get_reminder_list", userId, deviceId);
    }

    /** The robot's picture books (book_list). */
    public void getBookList(String userId, String deviceId) {
        send("get_book_list", userId, deviceId);
    }

    public void addBook(String userId, String deviceId, String bookId, String bookName) {
        send("add_book", userId, deviceId, "book_id", bookId, "book_name", bookName);
    }

    public void deleteBook(String userId, String deviceId, JSONArray bookIds) {
        send("delete_book", userId, deviceId, "book_ids", bookIds);
    }

    /** The books the robot has read (read_list), newest first. */
    public void getBookHistory(String userId, String deviceId) {
        send("get_book_history", userId, deviceId);
    }

    private void send(String cmd, String userId, String deviceId, Object... keyValues) {
        JSONObject json = object(keyValues);
        try {
            RequestHelper.userToServerUserPublicString(json, "server", cmd);
            json.put("user_id", userId).put("device_id", deviceId);
        } catch (JSONException e) {
            Log.w(TAG, "bad request " + cmd, e);
        }
        publish(TOPIC, json.toString());
    }

    private static JSONObject object(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            Log.w(TAG, "bad value", e);
        }
        return json;
    }

    /** One session with the cloud; messages of a replaced or closed session are dropped. */
    private final class Link implements CloudServer.Session {
        final String userId;
        volatile boolean online;

        Link(String userId) {
            this.userId = userId;
        }

        @Override
        public void deliver(String cmd, String json) {
            if (link != this) {
                return;
            }
            if (cmd.equals("connect")) {
                try {
                    online = "0".equals(new JSONObject(json).optString("error_no"));
                } catch (JSONException e) {
                    online = false;
                }
            } else if (cmd.equals("kicked_off") || cmd.equals("connection_lost")) {
                online = false;
                link = null;
            }
            CloudringCallback.getInstance().dispatch(cmd, json);
        }
    }
}
