// Stand-in for the Cloudring SDK's request header helper (com.fgecctv.mqttserve).
package com.fgecctv.mqttserve.request;

import com.fgecctv.mqttserve.CloudringSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

public class RequestHelper {
    private static final AtomicLong SEQ = new AtomicLong();

    /** Puts the common header (cmd, sender, receiver, message id, time) into json; returns the JSON text. */
    public static String userToServerUserPublicString(JSONObject json, String toId, String cmd) throws JSONException {
        json.put("cmd", cmd);
        json.put("from_id", CloudringSDK.getInstance().getUserId());
        json.put("to_id", toId);
        json.put("msg_id", String.valueOf(SEQ.incrementAndGet()));
        json.put("timestamp", System.currentTimeMillis() / 1000);
        return json.toString();
    }
}
