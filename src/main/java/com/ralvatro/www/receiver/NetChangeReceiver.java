package com.ralvatro.www.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.fgecctv.mqttserve.CloudringSDK;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.network.NetworkUtil;
import com.magic.publiclib.network.ReconnectionMqtt;
import com.ralvatro.www.ui.ClienManager.PRClien;

/**
 * Follows connectivity changes (registered by MainActivity): back online while logged in with the
 * cloud link down → reconnect the cloud; offline → event 259 (network unavailable) to the screens.
 */
public class NetChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        if (NetworkUtil.isNetworkConnected(context)) {
            Logger.d("NetChangeReceiver", "network connected");
            if (Account.isLogin() && !CloudringSDK.getInstance().isConnected()) {
                ReconnectionMqtt.getInstance().connectMqttServer();
            }
        } else {
            Logger.d("NetChangeReceiver", "network lost");
            PRClien.getInstance().HandleUSMgrEvent(259, null);
        }
    }
}
