/*
 * Shows the info screen for the device currently selected in the application. The title is the
 * device's name, or its type name when the name is null, and below it sits the app's version name.
 * A button removes the device after the user confirms. The activity registers with PRClien in
 * onCreate and unregisters and releases it in onDestroy, so the outcome of a delete arrives
 * through notify: the confirm handler checks the network and the MQTT connection before calling
 * deletFamily, and later events hide the shared loading dialog, ask CloudringSDK to delete the
 * device, or close the screen.
 */
package com.ralvatro.www.ui.more.my;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.fgecctv.mqttserve.CloudringSDK;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.network.NetworkUtil;
import com.magic.publiclib.network.ReconnectionMqtt;
import com.magic.publiclib.pub_customview.ConfirmDialog;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_customview.loaddialog.LoadDialog;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.ClienManager.IObserver;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.ralvatro.www.ui.more.robotinfo.SettingPresenter;
import com.umeng.analytics.MobclickAgent;

/**
 * Describe:babyinfo
 */

public class RudyInfoActivity extends MvpAppCompatActivity implements IObserver{
    public static final int DELETE_CODE = 1;

    @BindView(R.id.top_view)
    ImmersionTopView top_view;
    @BindView(R.id.version_tv)
    TextView versionTv;

    /**
     * Created on the first click and then reused; its yes-listener is set again on every click.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Non-null only while a loading dialog exists; hideLoading sets it back to null, so the next
     * showLoading builds a new dialog.
     */
    private LoadDialog loadDialog;

    /**
     * Read once in initView from the application. When it is null the default title stays and
     * confirming a delete only dismisses the dialog.
     */
    private DeviceBean deviceBean;
    private SettingPresenter settingPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meizhi_baby_info_layout);
        // Binding has to come before initView, because initView writes to top_view and versionTv,
        // which are filled in here.
        ButterKnife.bind(this);
        initView();
        // Starts observing and listening to user state only when the client singleton exists;
        // onDestroy undoes these steps under the same check.
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().registerObserver(this);
            PRClien.getInstance().initUserStateListen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page statistics started here are ended in onPause, so each visible stretch is counted
        // once.
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void initView() {
        // The string resource is only a fallback title; it is replaced below whenever a device is
        // selected.
        top_view.setTitle(getString(R.string.babyinfo_title_text));
        top_view.setBackIconEnable(this);
        top_view.setLeftBackground(getResources().getDrawable(R.drawable.meizhi_icon_back));
        top_view.setBackground(getResources().getDrawable(R.drawable.meizhi_top_bg));
        deviceBean = MainApplication.getInstance().getmDeviceBean();
        if (deviceBean != null) {
            if (deviceBean.getDeviceName() != null) {
                top_view.setTitle(deviceBean.getDeviceName());
            }else {
                top_view.setTitle(deviceBean.getDeviceTypeName());
            }
        }
        versionTv.setText(getVersionName());
    }

    /**
     * 获取当前的版本号
     * @return
     */
    protected String getVersionName() {
        // Reads this app's own package info with flags 0. On NameNotFoundException it returns an
        // empty string, so the version view is left blank instead of the screen failing.
        String versionName;
        try {
            //获取包管理器对象
            PackageManager packageManager = getPackageManager();
            //获取包信息对象
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            //获取版本名字
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    @OnClick(R.id.home_delete_device)
    public void onClick(View view) {
        if (view.getId() == R.id.home_delete_device){
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(this);
            }
            // The listener reads deviceBean when the user confirms, not when the dialog opens.
            confirmDialog.yesClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deviceBean != null) {
                        // Order of checks: network first, then the loading dialog is shown, then
                        // deletFamily runs only if the MQTT client is connected. Otherwise a
                        // reconnect is started and the user sees a network-exception toast.
                        if (NetworkUtil.isNetworkConnected(MainApplication.getInstance().getApplicationContext())) {
                            showLoading();
                            if (CloudringSDK.getInstance().isConnected()) {
                                // Passes this activity as the observer, so the result comes back
                                // through notify.
                                PRClien.getInstance().deletFamily(Account.getUserId(), deviceBean.getDeviceId(),RudyInfoActivity.this);
                            } else {
                                ReconnectionMqtt.getInstance().connectMqttServer();
                                ToastUtils.showToast(RudyInfoActivity.this, R.string.msg_family_network_exception);
                            }
                        } else {
                            ToastUtils.showToast(RudyInfoActivity.this, R.string.msg_family_network_unavailable);
                        }
                    }
                    // Runs on every path, including a null device or no network, so the dialog
                    // always closes after "yes".
                    confirmDialog.dismiss();
                }
            });

            confirmDialog.setMessage(getResources().getString(R.string.home_delete_confirm));
            confirmDialog.show();
        }

    }

    @Override
    protected void onDestroy() {
        // Reverses the setup in onCreate: stop observing first, then release the client and its
        // user-state listening.
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().unRegisterObserver(this);
            PRClien.getInstance().release();
            PRClien.getInstance().releaseUserStateListen();
        }
        // Dismisses any loading dialog still shown before the activity is destroyed.
        hideLoading();
        super.onDestroy();
    }

    @Override
    public void notify(int iEvent, int iResultCode, Object aData) {
        // Dispatches on the client's event number. 257, 258 and 259 all hide loading, and 258 and
        // 259 also show a toast. 262 closes the screen. 8195 clears the client's device list and
        // then closes. 8213 asks CloudringSDK to delete the selected device for the current user.
        // 8214 hides loading and shows an error.
        switch (iEvent) {
            case 257:
                hideLoading();
                break;
            case 258:
                hideLoading();
                ToastUtils.showToast(this, R.string.connect_fail);
                break;
            case 259:
                hideLoading();
                ToastUtils.showToast(this, R.string.msg_family_network_unavailable);
                break;
            case 262:
                finish();
                break;
            case 8195:
                PRClien.getInstance().clearDeviceBeanList();
                finish();
                break;
            case 8213:
                CloudringSDK.getInstance().deleteDevice(deviceBean.getDeviceId(),Account.getUserId());
                break;
            case 8214:
                hideLoading();
                // Shows the text carried by the event when there is one; otherwise a generic
                // network-unavailable message.
                if (aData != null) {
                    String msg = aData.toString();
                    ToastUtils.showToast(this,msg);
                }else {
                    ToastUtils.showToast(this, R.string.msg_family_network_unavailable);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    public void showLoading(){
        // Builds the dialog lazily, so repeated calls reuse the one already shown.
        if (loadDialog == null){
            loadDialog = new LoadDialog(this);
        }
        loadDialog.show();
    }

    public void hideLoading(){
        if (loadDialog != null){
            loadDialog.dismiss();
            loadDialog = null;
        }
    }

    public void displayConfig(String aResult){

    }
}
