// Stand-in for the Cloudring SDK's callback hub (com.fgecctv.mqttserve): hands each message from
// the cloud to every registered ICloudringFactory, on the main thread.
package com.fgecctv.mqttserve.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public class CloudringCallback {
    private static final CloudringCallback INSTANCE = new CloudringCallback();
    private final CopyOnWriteArrayList<ICloudringFactory> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static CloudringCallback getInstance() {
        return INSTANCE;
    }

    public void setICloudringListener(ICloudringFactory listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeICloudringListener(ICloudringFactory listener) {
        listeners.remove(listener);
    }

    /** Called by the SDK with a message's cmd and JSON. */
    public void dispatch(String cmd, String json) {
        main.post(() -> {
            for (ICloudringFactory l : listeners) {
                deliver(l, cmd, json);
            }
        });
    }

    private static void deliver(ICloudringFactory l, String cmd, String json) {
        switch (cmd) {
            case "connect": l.connect(json); break;
            case "connection_lost": l.connectionLost(json); break;
            case "kicked_off": l.kickedOff(json); break;
            case "device_authorize": l.deviceAuthorize(json); break;
            case "device_authorize_resp": l.deviceAuthorizeResp(json); break;
            case "delete_device": l.deleteDevice(json); break;
            case "notice": l.notice(json); break;
            case "get_device_list": l.getUserDeviceList(json); break;
            case "device_removed": l.deviceRemoved(json); break;
            case "device_event": l.deviceEvent(json); break;
            case "add_family": l.addFamily(json); break;
            case "delete_family": l.deleteFamily(json); break;
            case "get_family_list": l.getFamilyList(json); break;
            case "get_device_info": l.getDeviceInfo(json); break;
            case "get_device_config": l.getDeviceConfig(json); break;
            case "set_device_config": l.setDeviceConfig(json); break;
            case "text_msg": l.textMessage(json); break;
            case "get_dance_list": l.getDanceList(json); break;
            case "add_dance": l.addDance(json); break;
            case "modify_dance": l.modifyDance(json); break;
            case "play_audio": l.playAudio(json); break;
            case "control_audio": l.controlAudio(json); break;
            case "add_reminder": l.addReminder(json); break;
            case "get_reminder_list": l.getReminderList(json); break;
            case "get_book_list": l.getBookList(json); break;
            case "add_book": l.addBook(json); break;
            case "delete_book": l.deleteBook(json); break;
            case "get_book_history": l.getBookHistory(json); break;
            default: break;
        }
    }
}
