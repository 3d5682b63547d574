/*
 * Drives a remote device's movement and head direction from two direction pads and three buttons,
 * by sending event strings through the CloudringSDK connection. Each pad's listener maps a pressed
 * position to an event name and a release to "stop". Every send first checks the phone's network,
 * then the SDK connection, and only then shows the event in the message text and publishes it. The
 * activity registers itself as a PRClien observer in onCreate and unregisters in onDestroy.
 * Results arrive through notify, which turns connection states and device replies into toasts or
 * closes the screen.
 */
package com.ralvatro.www.ui.parentscare.sportcontrol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.fgecctv.mqttserve.CloudringSDK;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.network.NetworkUtil;
import com.magic.publiclib.network.ReconnectionMqtt;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.ClienManager.IObserver;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class SportControlActivity extends MvpAppCompatActivity implements IObserver {
    @BindView(R.id.message_text)
    TextView mMessageText;
    @BindView(R.id.sport_action_control)
    DirectControlCiclrImageView mSportImg;
    @BindView(R.id.head_action_control)
    DirectControlCiclrImageView mHeadImg;
    /**
     * This is the only message type the handler understands, and every send method posts it with
     * the event string as obj. The handler is built without a Looper while the activity is
     * constructed, so it runs on the main thread, and mMessageText is only written there.
     */
    private static final int REFRESH_TEXT_VIEW = 1;

    /**
     * 主线程中更新UI信息
     */
    Handler mControlhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object data = msg.obj;
            switch (msg.what) {
                case REFRESH_TEXT_VIEW:
                    // A null obj leaves the previous text on screen.
                    if (data != null) {
                        mMessageText.setText(data.toString());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_control_layout);
        ButterKnife.bind(this);
        initView();
        // The observer is registered before the client and the user-state listener are started;
        // onDestroy undoes all three.
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().registerObserver(this);
            PRClien.getInstance().initClient();
            PRClien.getInstance().initUserStateListen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause bracket the time this screen is visible, keyed
        // by the class's simple name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }



    private void initView() {
        // Each pad gets its own listener. Positions from the sport pad go to sendDeviceSportCmd
        // and those from the head pad go to sendDeviceHeadCmd.
        mSportImg.initDataView(2);
        mSportImg.setListener(new SportControlListener());
        mHeadImg.initDataView(1);
        mHeadImg.setListener(new HeadControlListener());
    }

    /**
     * Any exception thrown while sending is caught and dropped, so a failed send does not
     * propagate back into the pad's callback.
     */
    private class SportControlListener implements DirectControlCiclrImageView.PublishListener {
        @Override
        public void publishToDevice(int position) {
            try {
                sendDeviceSportCmd(position);
            } catch (Exception ex) {

            }

        }

        @Override
        public void stopPublishtoDevice() {
            sendDeviceCmd("stop");
        }
    }

    /**
     * Both listeners send "stop" on release, so the device receives an identical event whichever
     * pad is let go.
     */
    private class HeadControlListener implements DirectControlCiclrImageView.PublishListener {
        @Override
        public void publishToDevice(int position) {
            try {
                sendDeviceHeadCmd(position);
            } catch (Exception ex) {

            }
        }

        @Override
        public void stopPublishtoDevice() {
            sendDeviceCmd("stop");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * The charging and head-reset buttons send fixed event names through sendDeviceCmd; the back
     * image button closes the screen without sending anything.
     */
    @OnClick({R.id.back_charge_battery_btn, R.id.back_origin_btn, R.id.back_img_btn})
    public void onClick(View view) {
        if (view.getId() == R.id.back_charge_battery_btn) {
            sendDeviceCmd("movetocharge");
        } else if (view.getId() == R.id.back_origin_btn) {
            sendDeviceCmd("headtoinit");
        } else if (view.getId() == R.id.back_img_btn) {
            finish();
        }
    }

    /**
     * 控制运动方向及左右转
     * 1.向前
     * 2.向右
     * 3.向后
     * 4.向左
     */
    private void sendDeviceSportCmd(int position) {
        // Example: position 3 selects "movetobehind". A value outside 1 to 4 matches no case, so
        // event keeps its initial value and is still shown and sent by the code below.
        String event = "";
        switch (position) {
            case 1:
                event = "movetofront";
                break;
            case 2:
                event = "movetoright";
                break;
            case 3:
                event = "movetobehind";
                break;
            case 4:
                event = "movetoleft";
                break;
            default:
                break;
        }

        // There are two gates in order. With no network at all, only a toast is shown. With the
        // network up but the SDK disconnected, an MQTT reconnect starts and a toast is shown; the
        // event is neither sent nor kept, so it takes a new press after reconnecting.
        if (NetworkUtil.isNetworkConnected(MainApplication.getInstance().getApplicationContext())) {
            if (CloudringSDK.getInstance().isConnected()) {
                if( mControlhandler != null){
                    // The text update is posted before publishing, so the label shows the event
                    // even if the publish call below throws.
                    Message message = mControlhandler.obtainMessage();
                    message.what = REFRESH_TEXT_VIEW;
                    message.arg1 = 0;
                    message.obj = event;
                    mControlhandler.sendMessage(message);
                }
                // The same event string fills the last three arguments, addressed by the stored
                // user and device ids.
                CloudringSDK.getInstance().adultSetDeviceEvent(Account.getUserId(), Account.getDeviceId(),
                        event, event, event);
            } else {
                ReconnectionMqtt.getInstance().connectMqttServer();
                ToastUtils.showToast(this, R.string.msg_family_network_exception);
            }
        } else {
            ToastUtils.showToast(this, R.string.family_get_rembind_thing_fail_network_text);
        }
    }

    /**
     * 发送头部移动的控制指令
     * 1.向上
     * 2.向右
     * 3.向下
     * 4.向左
     */
    private void sendDeviceHeadCmd(int position) {
        // Example: position 1 selects "headtoup". As in sendDeviceSportCmd, values outside 1 to 4
        // leave event at its initial value.
        String event = "";
        switch (position) {
            case 1:
                event = "headtoup";
                break;
            case 2:
                event = "headtoright";
                break;
            case 3:
                event = "headtodown";
                break;
            case 4:
                event = "headtoleft";
                break;
            default:
                break;
        }

        // This uses the same network and connection gates, and the same show-then-publish order,
        // as sendDeviceSportCmd.
        if (NetworkUtil.isNetworkConnected(MainApplication.getInstance().getApplicationContext())) {
            if (CloudringSDK.getInstance().isConnected()) {
                if( mControlhandler != null){
                    Message message = mControlhandler.obtainMessage();
                    message.what = REFRESH_TEXT_VIEW;
                    message.arg1 = 0;
                    message.obj = event;
                    mControlhandler.sendMessage(message);
                }
                CloudringSDK.getInstance().adultSetDeviceEvent(Account.getUserId(), Account.getDeviceId(),
                        event, event, event);
            } else {
                ReconnectionMqtt.getInstance().connectMqttServer();
                ToastUtils.showToast(this, R.string.msg_family_network_exception);
            }
        } else {
            ToastUtils.showToast(this, R.string.family_get_rembind_thing_fail_network_text);
        }
    }

    /**
     * 发送控制的命令
     */
    private void sendDeviceCmd(final String event) {
        // Used for the fixed events "stop", "movetocharge" and "headtoinit". It repeats the gating
        // and publish sequence of the two direction methods without a position mapping.
        if (NetworkUtil.isNetworkConnected(MainApplication.getInstance().getApplicationContext())) {
            if (CloudringSDK.getInstance().isConnected()) {
                if( mControlhandler != null){
                    Message message = mControlhandler.obtainMessage();
                    message.what = REFRESH_TEXT_VIEW;
                    message.arg1 = 0;
                    message.obj = event;
                    mControlhandler.sendMessage(message);
                }
                CloudringSDK.getInstance().adultSetDeviceEvent(Account.getUserId(), Account.getDeviceId(),
                        event, event, event);
            } else {
                ReconnectionMqtt.getInstance().connectMqttServer();
                ToastUtils.showToast(this, R.string.msg_family_network_exception);
            }
        } else {
            ToastUtils.showToast(this, R.string.family_get_rembind_thing_fail_network_text);
        }
    }
    @Override
    public void notify(int iEvent, int iResultCode, Object aData) {
        // Event codes are compared as raw numbers, and any code without a case is ignored.
        switch (iEvent) {
            /**mqtt连接异常**/
            case 258: {
                ToastUtils.showToast(this, R.string.connect_fail);
                break;
            }
            /**mqtt连接异常**/
            case 263: {
                // This shows the same toast as 258.
                ToastUtils.showToast(this, R.string.connect_fail);
                break;
            }
            /**设备状态不在线**/
            case 259: {
                ToastUtils.showToast(this, R.string.msg_family_network_unavailable);
                break;
            }
            /**设备事件**/
            case 8210: {
                // The payload is read as a JSON string. optString yields an empty string when
                // error_no is missing, which falls to the last branch. An error_no of "5" shows a
                // local string instead of the server text. The other branches show error_msg, and
                // if it is absent getString throws a JSONException, which is caught and printed.
                String message = aData.toString();
                if (null != message) {
                    try {
                        JSONObject root = new JSONObject(message);
                        String result = root.optString("error_no");
                        if (result.equals("0")) {
                            ToastUtils.showToast(this, root.getString("error_msg"));
                        } else if (result.equals("5")) {
                            ToastUtils.showToast(this, getString(R.string.device_is_right_now));
                        } else {
                            ToastUtils.showToast(this, root.getString("error_msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                break;
            }
            /**账户状态有冲突**/
            case 262: {
                // Closing the screen leads to onDestroy, which unregisters this observer and
                // releases the client.
                finish();
                break;
            }
        }
    }
    @Override
    protected void onDestroy() {
        // This mirrors onCreate: the observer is removed before the client and the user-state
        // listener are released.
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().unRegisterObserver(this);
            PRClien.getInstance().release();
            PRClien.getInstance().releaseUserStateListen();
        }
        super.onDestroy();
    }
}
