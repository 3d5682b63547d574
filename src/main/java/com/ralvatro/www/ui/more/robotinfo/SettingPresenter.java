/*
 * Sends device-config reads, writes and delete requests to CloudringSDK and passes the replies on
 * to SettingView through the view state. Its anonymous listener is registered with
 * CloudringCallback on first view attach and removed in onDestroy, so replies reach the view only
 * while the presenter lives. getDeviceConfig sends a request with an empty config list; sendCmd
 * sends one name/value pair and shows the loading dialog, which the setDeviceConfig callback
 * hides.
 */
package com.ralvatro.www.ui.more.robotinfo;

import com.fgecctv.mqttserve.CloudringSDK;
import com.fgecctv.mqttserve.sdk.CloudringCallback;
import com.fgecctv.mqttserve.sdk.ICloudringFactory;
import com.fgecctv.mqttserve.sdk.bean.doorbell.DeviceConfig;
import com.fgecctv.mqttserve.sdk.bean.doorbell.GetDeviceConfig;
import com.magic.publiclib.base.BasePresenter;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.table.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relays Cloudring SDK callbacks to SettingView. The listener is registered on first attach and
 * removed when the presenter is destroyed.
 */
public class SettingPresenter extends BasePresenter<SettingView> {
    /**
     * Each override calls super first and then forwards to the view; a reply that cannot be parsed
     * is only printed.
     */
    private ICloudringFactory cloudringFactory = new ICloudringFactory() {
        @Override
        public void getDeviceConfig(String config) {
            super.getDeviceConfig(config);
            // The raw string is passed on unparsed; displayConfig reads config_list from it.
            getViewState().displayConfig(config);
        }

        @Override
        public void setDeviceConfig(String config) {
            super.setDeviceConfig(config);
            // Hidden before parsing, so even a malformed reply clears the loading dialog; a
            // success reply shows no message.
            getViewState().hideLoading();
            try {
                JSONObject jsonObject = new JSONObject(config);
                if (!jsonObject.optString("error_no").equals("0")) {
                    getViewState().showMsg(jsonObject.optString("error_msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void deleteDevice(String msg) {
            super.deleteDevice(msg);
            getViewState().hideLoading();
            try {

                JSONObject jsonObject = new JSONObject(msg);
                // optString returns "" for a missing error_no, so such a reply counts as a failure
                // and shows error_msg rather than closing.
                if (jsonObject.optString("error_no").equals("0")) {
                    getViewState().finish();
                } else {
                    getViewState().showMsg(jsonObject.optString("error_msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onFirstViewAttach() {
        CloudringCallback.getInstance().setICloudringListener(cloudringFactory);
    }

    @Override
    public void onDestroy() {
        CloudringCallback.getInstance().removeICloudringListener(cloudringFactory);
        super.onDestroy();
    }

    protected void getDeviceConfig(DeviceBean deviceBean) {
        GetDeviceConfig getDeviceConfig = new GetDeviceConfig();
        getDeviceConfig.userId = Account.getUserId();
        getDeviceConfig.deviceId = deviceBean.getDeviceId();
        getDeviceConfig.deviceTypeId = deviceBean.getDeviceTypeId();
        // No config names are listed in this request.
        getDeviceConfig.configList = new ArrayList<>();
        CloudringSDK.getInstance().getDeviceConfig(getDeviceConfig);
    }

    protected void sendCmd(String name, String value, DeviceBean deviceBean) {
        GetDeviceConfig getDeviceConfig = new GetDeviceConfig();
        getDeviceConfig.userId = Account.getUserId();
        getDeviceConfig.deviceId = deviceBean.getDeviceId();
        getDeviceConfig.deviceTypeId = deviceBean.getDeviceTypeId();
        DeviceConfig data = new DeviceConfig();
        data.name = name;
        data.value = value;
        List<DeviceConfig> configList = new ArrayList<>();
        configList.add(data);
        getDeviceConfig.configList = configList;
        CloudringSDK.getInstance().setDeviceConfig(getDeviceConfig);
        // Shown after the request is handed to the SDK; the setDeviceConfig callback above hides
        // it.
        getViewState().showLoading();
    }

    protected void deleteDevice(String deviceId) {
        CloudringSDK.getInstance().deleteDevice(deviceId, Account.getUserId());
        // The deleteDevice callback above hides this dialog and closes the view when error_no is
        // "0".
        getViewState().showLoading();
    }
}
