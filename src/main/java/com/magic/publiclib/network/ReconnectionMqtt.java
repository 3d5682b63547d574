/*
 * Reconnects the cloud session through one shared instance. It first checks the network with
 * NetworkUtil, and when that check fails it stops after notifying PRClien; otherwise CloudringSDK
 * connects with the account's id and a display name.
 */
package com.magic.publiclib.network;

import com.fgecctv.mqttserve.CloudringSDK;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.table.User;
import com.magic.publiclib.pub_utils.Check;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.ClienManager.PRClien;

/**
 * Opens the cloud session again for the logged-in user. PRClien then reports 257 (connected) or
 * 258 (failed); 259 when there is no network at all.
 */
public class ReconnectionMqtt {
    private static final ReconnectionMqtt INSTANCE = new ReconnectionMqtt();

    public static ReconnectionMqtt getInstance() {
        return INSTANCE;
    }

    public void connectMqttServer() {
        PRClien client = PRClien.getInstance();
        // When there is no application instance, the network check is skipped and the connect is
        // attempted anyway.
        if (MainApplication.getInstance() != null
                && !NetworkUtil.isNetworkConnected(MainApplication.getInstance().getApplicationContext())) {
            client.HandleUSMgrEvent(259, null);
            return;
        }
        User user = Account.getUser();
        // The nickname is used unless it is empty, in which case the user name is used; with no
        // user at all, the name is empty.
        String name = user == null ? "" : Check.isEmpty(user.getNickName()) ? user.getUserName() : user.getNickName();
        CloudringSDK.getInstance().connect(Account.getUserId(), name);
    }
}
