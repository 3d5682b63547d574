/*
 * Reads a Wi-Fi name and password from two fields. After checking the name, the current device and
 * the cloud connection, it packs them as two name/value entries into one device config request for
 * the current user and device. The cloud's answer arrives on the listener that onCreate registers
 * with CloudringCallback and onDestroy removes. That listener parses the JSON and toasts either a
 * sent message or the returned error text. The device is read once in onCreate, so a device chosen
 * later is only seen when the screen is created again.
 */
package com.ralvatro.www.ui.more.wifi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.fgecctv.mqttserve.CloudringSDK;
import com.fgecctv.mqttserve.sdk.CloudringCallback;
import com.fgecctv.mqttserve.sdk.ICloudringFactory;
import com.fgecctv.mqttserve.sdk.bean.doorbell.DeviceConfig;
import com.fgecctv.mqttserve.sdk.bean.doorbell.GetDeviceConfig;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 设备Wi-Fi连接: sends a Wi-Fi name and password to the current robot as device config
 * ("wifi_ssid", "wifi_password") and shows the cloud's answer.
 */
public class DeviceWifiActivity extends AppCompatActivity {
    private EditText mSsid;
    private EditText mPassword;
    private DeviceBean mDeviceBean;

    /**
     * Listener for the reply to setDeviceConfig. Its toasts are posted through runOnUiThread, so
     * they run on the main thread whatever thread delivers the reply.
     */
    private final ICloudringFactory cloudringFactory = new ICloudringFactory() {
        @Override
        public void setDeviceConfig(String json) {
            super.setDeviceConfig(json);
            runOnUiThread(() -> {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only error_no "0" counts as success. A missing field reads as an empty
                    // string through optString, so it falls to error_msg, which may itself be
                    // empty.
                    if ("0".equals(jsonObject.optString("error_no"))) {
                        ToastUtils.showToast(DeviceWifiActivity.this, R.string.more_wifi_sent);
                    } else {
                        ToastUtils.showToast(DeviceWifiActivity.this, jsonObject.optString("error_msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is only logged, and no toast is shown.
                    e.printStackTrace();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity_device_wifi);
        ImmersionTopView topView = findViewById(R.id.top_view);
        topView.setBackIconEnable(this);
        topView.setTitle(getString(R.string.more_device_wifi));
        mSsid = findViewById(R.id.more_wifi_ssid_et);
        mPassword = findViewById(R.id.more_wifi_password_et);
        mDeviceBean = MainApplication.getInstance().getmDeviceBean();
        TextView deviceTv = findViewById(R.id.more_wifi_device_tv);
        // The label falls back from the device name to the device type name, and to a no-device
        // text when no device is selected.
        deviceTv.setText(mDeviceBean == null ? getString(R.string.more_no_device)
                : mDeviceBean.getDeviceName() != null ? mDeviceBean.getDeviceName() : mDeviceBean.getDeviceTypeName());
        findViewById(R.id.more_wifi_send_btn).setOnClickListener(v -> sendWifi());
        // The same instance must be passed to removeICloudringListener in onDestroy, which is why
        // the listener is kept in a final field.
        CloudringCallback.getInstance().setICloudringListener(cloudringFactory);
    }

    private void sendWifi() {
        // The name is trimmed, but the password below is sent untrimmed and may be empty.
        String ssid = mSsid.getText().toString().trim();
        // The checks run in this order, so an empty name is reported before a missing device or a
        // lost connection.
        if (TextUtils.isEmpty(ssid)) {
            ToastUtils.showToast(this, R.string.more_wifi_ssid_empty);
            return;
        }
        if (mDeviceBean == null) {
            ToastUtils.showToast(this, R.string.more_no_device);
            return;
        }
        if (!CloudringSDK.getInstance().isConnected()) {
            ToastUtils.showToast(this, R.string.msg_family_network_unavailable);
            return;
        }
        // One request for the current user and device, whose configList holds the two entries,
        // e.g. wifi_ssid=HomeNet and wifi_password as typed.
        GetDeviceConfig config = new GetDeviceConfig();
        config.userId = Account.getUserId();
        config.deviceId = mDeviceBean.getDeviceId();
        config.deviceTypeId = mDeviceBean.getDeviceTypeId();
        config.configList = new ArrayList<>();
        config.configList.add(item("wifi_ssid", ssid));
        config.configList.add(item("wifi_password", mPassword.getText().toString()));
        CloudringSDK.getInstance().setDeviceConfig(config);
    }

    /**
     * Builds one name/value entry of the config list.
     */
    private static DeviceConfig item(String name, String value) {
        DeviceConfig config = new DeviceConfig();
        config.name = name;
        config.value = value;
        return config;
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, so no later reply toasts into a finished
        // activity.
        CloudringCallback.getInstance().removeICloudringListener(cloudringFactory);
        super.onDestroy();
    }
}
