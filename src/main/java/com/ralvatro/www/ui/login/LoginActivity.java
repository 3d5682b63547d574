/*
 * Entry screen that ends in either the main screen or the scanner, reached by two paths. A saved
 * login restarts the cloud client from onCreate; the form goes through login and then onLoggedIn.
 * Both paths set loggingIn and register this activity as a PRClien observer, so notify carries on
 * from there, driven by event codes: a connect event asks for the device list, the device list
 * leads to onDeviceList, and the device info event leads to goOn. The loggingIn flag gates notify.
 * fail, the dialog timeout, and both ends of the chain clear it, so events arriving after those
 * points are ignored.
 */
package com.ralvatro.www.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.fgecctv.mqttserve.CloudringSDK;
import com.magic.publiclib.model.bean.DeviceListResponse;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.repository.DeviceRepository;
import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.model.table.User;
import com.magic.publiclib.network.NetworkClient;
import com.magic.publiclib.network.NetworkUtil;
import com.magic.publiclib.network.ReconnectionMqtt;
import com.magic.publiclib.pub_customview.loaddialog.LoadDialog;
import com.magic.publiclib.pub_utils.GsonUtils;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.contants.APIUtils;
import com.ralvatro.www.model.request.LoginRequest;
import com.ralvatro.www.model.response.LoginResponse;
import com.ralvatro.www.network.APIService;
import com.ralvatro.www.ucsrtc.ucsrtc.db.UserInfoDBManager;
import com.ralvatro.www.ui.ClienManager.IObserver;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.ralvatro.www.ui.MainActivity;
import com.ralvatro.www.ui.device.scannerforsuperapp.SimpleScannerFragmentActivity;
import com.ralvatro.www.ui.register.RegisterActivity;
import com.ralvatro.www.ui.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. A logged-in user goes on, as after a login, once the cloud session and the device
 * list are back. Login: REST login → Account and IM user saved → cloud connect (257) → device list
 * (8197) → current device and its owner's name (8217) → main screen, or the scanner when the user
 * has no device.
 */
public class LoginActivity extends AppCompatActivity implements IObserver {
    /**
     * Used to recognise the result coming back from RegisterActivity in onActivityResult.
     */
    private static final int REQUEST_REGISTER = 1;
    private EditText phoneEt;
    private EditText passwordEt;
    private LoadDialog loadDialog;
    /** True from the REST login until the device list has arrived. */
    private boolean loggingIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On this path no layout is set and the loading dialog is never shown; the activity only
        // waits for events.
        if (Account.isLogin()) {
            // Reopens the cloud session and, as after the form, waits for 257 and the device list.
            loggingIn = true;
            PRClien.getInstance().registerObserver(this);
            PRClien.getInstance().initClient();
            // When the SDK already reports a connection, the device list is requested right away
            // instead of only after event 257.
            if (CloudringSDK.getInstance().isConnected()) {
                PRClien.getInstance().getuserDeviceList();
            }
            return;
        }
        setContentView(R.layout.activity_login);
        phoneEt = findViewById(R.id.login_phone_et);
        passwordEt = findViewById(R.id.login_password_et);
        // Fills in the phone number of the last saved user, if there is one.
        User last = Account.getUser();
        if (last != null && last.getMobile() != null) {
            phoneEt.setText(last.getMobile());
        }
        findViewById(R.id.login_btn).setOnClickListener(v -> login());
        // Registration and password reset open the same screen, told apart by the "Action" extra:
        // "register" or "reg_forget".
        findViewById(R.id.login_register_tv).setOnClickListener(v -> openRegister("register"));
        findViewById(R.id.login_forget_tv).setOnClickListener(v -> openRegister("reg_forget"));
    }

    private void openRegister(String action) {
        startActivityForResult(new Intent(this, RegisterActivity.class).putExtra("Action", action), REQUEST_REGISTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a matching request code together with RegisterActivity.RESULT_CODE clears the
        // password and moves focus to it, ready for the new one.
        if (requestCode == REQUEST_REGISTER && resultCode == RegisterActivity.RESULT_CODE) {
            passwordEt.setText("");
            passwordEt.requestFocus();
        }
    }

    private void login() {
        // The phone number is trimmed but the password is not, so spaces in a password are kept.
        String phone = phoneEt.getText().toString().trim();
        String password = passwordEt.getText().toString();
        if (phone.isEmpty()) {
            ToastUtils.showToast(this, R.string.account_phone_empty);
            return;
        }
        if (password.isEmpty()) {
            ToastUtils.showToast(this, R.string.account_password_empty);
            return;
        }
        // The checks run in order: phone, then password, then network. Only the first one that
        // fails shows its toast.
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtils.showToast(this, R.string.msg_family_network_unavailable);
            return;
        }
        showLoading();
        // Sends the header map from APIUtils.toMap with a body made of the phone, the password and
        // the push registration id.
        NetworkClient.getInstance().getService(APIService.class)
                .login(APIUtils.toMap(this), new LoginRequest(phone, password, JPushInterface.getRegistrationID(this)))
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        LoginResponse body = response.body();
                        // Success needs a body, a true result and non-null data; anything else
                        // fails with the server's message, or server_busy when there is none.
                        if (body != null && body.isResult() && body.data != null) {
                            onLoggedIn(body.data);
                        } else {
                            fail(body == null || body.message == null ? getString(R.string.server_busy) : body.message);
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        fail(getString(R.string.server_busy));
                    }
                });
    }

    /**
     * The account and IM data are saved first. Then loggingIn is set and the observer registered
     * before connecting, so the connection's events reach notify.
     */
    private void onLoggedIn(LoginResponse.Data data) {
        User user = new User();
        user.setUserId(data.userId);
        user.setMobile(data.mobile);
        user.setUserName(data.userName);
        user.setNickName(data.nickName);
        user.setHeadPic(data.headPic);
        Account.setUserId(data.userId);
        Account.setLoginToken(data.loginToken);
        Account.setUser(user);
        Account.setLogin(true);
        // The IM account is the user id; MainActivity logs in to IM with the token under "IMToken".
        SpUtil.writeString("IMToken", data.imToken);
        UserInfoDBManager.getInstance().saveLoginUser(data.userId, data.imToken);
        loggingIn = true;
        PRClien.getInstance().registerObserver(this);
        ReconnectionMqtt.getInstance().connectMqttServer();
    }

    @Override
    public void notify(int iEvent, int iResultCode, Object aData) {
        // Events from PRClien arriving outside a login are dropped.
        if (!loggingIn) {
            return;
        }
        switch (iEvent) {
            case 257:
                PRClien.getInstance().getuserDeviceList();
                break;
            case 258:
            case 263:
                // Event 258 or 263 ends the login with the text in aData, or connect_fail when
                // there is none.
                fail(aData != null ? aData.toString() : getString(R.string.connect_fail));
                break;
            case 259:
                fail(getString(R.string.msg_family_network_unavailable));
                break;
            case 8197:
                onDeviceList(aData == null ? "" : aData.toString());
                break;
            case 8217:
                // The current device's info carries its owner's name, as on a device switch.
                try {
                    // optString with a null fallback stores null as the owner name when the key is
                    // missing.
                    Account.setOwnername(new JSONObject(aData.toString()).optString("username", null));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The flag is cleared before moving on, so any later events do nothing.
                loggingIn = false;
                hideLoading();
                goOn(true);
                break;
        }
    }

    private void onDeviceList(String json) {
        // An answer that cannot be parsed fails with server_busy; an unsuccessful one fails with
        // its error_msg.
        DeviceListResponse devices = GsonUtils.getSingleBean(json, DeviceListResponse.class);
        if (devices == null || !devices.isSuccess()) {
            fail(devices == null ? getString(R.string.server_busy) : devices.getError_msg());
            return;
        }
        List<DeviceBean> list = devices.getDevice_list();
        MainApplication app = MainApplication.getInstance();
        app.setmDeviceBeanList(list);
        DeviceBean current = null;
        if (list != null && !list.isEmpty()) {
            // Picks the saved current device if it is still in the list, otherwise the first one.
            // If the saved id is at index 2, list.get(2) is used; if it is gone, indexOf gives -1,
            // max turns that into 0, and list.get(0) is used.
            current = list.get(Math.max(app.indexOf(Account.getDeviceId()), 0));
            DeviceRepository.saveDevice(Account.getUserId(), "user_device", current);
        }
        app.setmDeviceBean(current);
        // With no devices, the saved device id is reset to "".
        Account.setDeviceId(current == null ? "" : current.getDeviceId());
        if (current != null) {
            // With a device, the chain waits for event 8217 before leaving; without one, it goes
            // straight to the scanner.
            PRClien.getInstance().getDeviceInfoReuqest(current.getDeviceId());
            return;
        }
        loggingIn = false;
        hideLoading();
        goOn(false);
    }

    /** On to the main screen (the user has a current device) or to the scanner, closing this one. */
    private void goOn(boolean hasDevice) {
        // The main screen gets the "connectTcp" extra set to true; the scanner gets no extras.
        Intent intent = hasDevice
                ? new Intent(this, MainActivity.class).putExtra("connectTcp", true)
                : new Intent(this, SimpleScannerFragmentActivity.class);
        startActivity(intent);
        // Finishing keeps Back from returning to the login screen.
        finish();
    }

    /**
     * Clears loggingIn, so later events are ignored until the next login; the form stays open for
     * another try.
     */
    private void fail(String msg) {
        loggingIn = false;
        hideLoading();
        ToastUtils.showToast(this, msg);
    }

    private void showLoading() {
        // The dialog is built once and then reused. Its timeout clears loggingIn, so events
        // arriving after a timeout are dropped.
        if (loadDialog == null) {
            loadDialog = new LoadDialog(this, getString(R.string.account_logging_in), true);
            loadDialog.setFailedMessage(getString(R.string.request_timeout));
            loadDialog.setTimeOutListener(dialog -> loggingIn = false);
        }
        loadDialog.show();
    }

    private void hideLoading() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        // Unregistering stops PRClien from calling notify on a destroyed activity.
        PRClien.getInstance().unRegisterObserver(this);
        super.onDestroy();
    }
}
