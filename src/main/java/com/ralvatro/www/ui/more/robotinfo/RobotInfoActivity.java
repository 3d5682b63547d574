/*
 * Shows one device's settings screen: its title and nickname, links to two detail screens, two
 * setting check boxes and a delete action behind a confirm dialog. Setting changes and the config
 * refresh go through SettingPresenter, which calls back into this activity through SettingView.
 * The activity also registers as a PRClien observer, and notify reacts to numbered events by
 * hiding the loading dialog, showing toasts, syncing the night rest box or closing the screen. The
 * night rest box is written from several places: the app's cached device in onResume,
 * displayConfig, and events 8210 and 8225 in notify.
 */
package com.ralvatro.www.ui.more.robotinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.arellomobile.mvp.presenter.InjectPresenter;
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
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝宝信息设置
 */

public class RobotInfoActivity extends MvpAppCompatActivity implements IObserver, SettingView {
    /**
     * Config names sent by sendCmd; NIGHT_REST_MODE is also the name displayConfig looks for in a
     * config reply.
     */
    private static final String PROTECT_EYE_TIME = "protect_eye_time";
    private static final String NIGHT_REST_MODE = "night_rest_mode";

    public static final int DELETE_CODE = 1;
    @BindView(R.id.robot_name_text)
    TextView mRobotNick;
    @BindView(R.id.top_view)
    ImmersionTopView top_view;
    @BindView(R.id.home_protect_eye_cb)
    CheckBox homeProtectEyeCb;
    @BindView(R.id.home_rest_mode_cb)
    CheckBox homeRestModeCb;

    /**
     * Created lazily by showLoading and set back to null by hideLoading, so each show after a hide
     * builds a new dialog.
     */
    private LoadDialog loadDialog;
    /**
     * Read once from MainApplication in initView and may be null; the presenter takes the device
     * id and type id from it for every request.
     */
    private DeviceBean deviceBean;
    /**
     * Built on the first delete click and reused after that; its yes listener is set again on each
     * click.
     */
    private ConfirmDialog confirmDialog;
    @InjectPresenter
    SettingPresenter settingPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_info_layout);
        // Must run before initView, which writes to the bound views.
        ButterKnife.bind(this);
        initView();
        // Registering lets notify receive PRClien events; onDestroy undoes each of these calls.
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().registerObserver(this);
            PRClien.getInstance().initUserStateListen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);
        // Cached night mode "1" checks the box, while "0" or any other value unchecks it; a null
        // device or null mode leaves the box as it was.
        if (MainApplication.getInstance().getmDeviceBean() != null && MainApplication.getInstance().getmDeviceBean().getmNightMode() != null) {
            if (MainApplication.getInstance().getmDeviceBean().getmNightMode().equals("0")) {
                homeRestModeCb.setChecked(false);
            } else if (MainApplication.getInstance().getmDeviceBean().getmNightMode().equals("1")) {
                homeRestModeCb.setChecked(true);
            } else {
                homeRestModeCb.setChecked(false);
            }
        }
        // Runs on every resume, so the box is refreshed from the device each time the screen comes
        // back; a reply reaching displayConfig can override the cached value set just above.
        settingPresenter.getDeviceConfig(deviceBean);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * 头部布局
     */
    private void initView() {
        top_view.setTitle(getString(R.string.babyinfo_title_text));
        top_view.setBackIconEnable(this);
        top_view.setLeftBackground(getResources().getDrawable(R.drawable.meizhi_icon_back));
        top_view.setBackground(getResources().getDrawable(R.drawable.meizhi_top_bg));
        // When deviceBean is null, the generic title set above stays and the nickname text is not
        // touched.
        deviceBean = MainApplication.getInstance().getmDeviceBean();
        if (deviceBean != null) {
            // The title falls back from device name to device type name.
            if (deviceBean.getDeviceName() != null) {
                top_view.setTitle(deviceBean.getDeviceName());
            } else {
                top_view.setTitle(deviceBean.getDeviceTypeName());
            }
            // An empty alias is treated like a missing one and shows the default name string.
            if (deviceBean.getAlias_name() != null && deviceBean.getAlias_name().length() > 0) {
                mRobotNick.setText(deviceBean.getAlias_name());
            } else {
                mRobotNick.setText(getString(R.string.home_version_name));
            }
        }
    }

    /**
     * One handler for five views, chosen by view id.
     */
    @OnClick({R.id.robot_info_rl, R.id.home_delete_device, R.id.baby_info_relayout, R.id.home_protect_eye_cb, R.id.home_rest_mode_cb})
    public void onClick(View view) {
        if (view.getId() == R.id.robot_info_rl) {
            Intent intent = new Intent(this, DeviceInfoActivity.class);
            // With CLEAR_TOP, if that activity is already in the task, the activities above it are
            // finished and it is brought forward.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (view.getId() == R.id.home_delete_device) {
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(this);
            }
            // The delete runs only when deviceBean is set and the network is up; if MQTT is not
            // connected, a reconnect is started and a toast is shown instead of deleting.
            confirmDialog.yesClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deviceBean != null) {
                        if (NetworkUtil.isNetworkConnected(MainApplication.getInstance().getApplicationContext())) {
                            showLoading();
                            if (CloudringSDK.getInstance().isConnected()) {
                                PRClien.getInstance().deletFamily(Account.getUserId(), deviceBean.getDeviceId(), RobotInfoActivity.this);
                            } else {
                                ReconnectionMqtt.getInstance().connectMqttServer();
                                ToastUtils.showToast(RobotInfoActivity.this, R.string.msg_family_network_exception);
                            }
                        } else {
                            ToastUtils.showToast(RobotInfoActivity.this, R.string.msg_family_network_unavailable);
                        }
                    }
                    // Dismissed in every branch, including when nothing was sent.
                    confirmDialog.dismiss();

                }
            });
            confirmDialog.setMessage(getResources().getString(R.string.home_delete_confirm));
            confirmDialog.show();
        } else if (view.getId() == R.id.home_protect_eye_cb) {
            // A CheckBox click fires after the box has toggled, so isChecked is the new state:
            // ticking the box sends "1" and unticking it sends "0".
            settingPresenter.sendCmd(PROTECT_EYE_TIME, homeProtectEyeCb.isChecked() ? "1" : "0", deviceBean);
        } else if (view.getId() == R.id.home_rest_mode_cb) {
            // The presenter shows the loading dialog, and its setDeviceConfig callback hides it.
            settingPresenter.sendCmd(NIGHT_REST_MODE, homeRestModeCb.isChecked() ? "1" : "0", deviceBean);
        } else if (view.getId() == R.id.baby_info_relayout) {
            Intent intent = new Intent(this, BabyInfoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    @Override
    protected void onDestroy() {
        // Mirrors the registration in onCreate so PRClien stops calling notify on a destroyed
        // activity.
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().unRegisterObserver(this);
            PRClien.getInstance().release();
            PRClien.getInstance().releaseUserStateListen();
        }
        // Dismisses a dialog that may still be showing before the window goes away.
        hideLoading();
        super.onDestroy();
    }

    public void showLoading() {
        if (loadDialog == null) {
            loadDialog = new LoadDialog(this);
        }
        loadDialog.show();
    }

    public void hideLoading() {
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
    }

    /** The robot's config list: its night rest mode shows in its box. */
    public void displayConfig(String json) {
        try {
            // Example: {"config_list":[{"name":"night_rest_mode","value":"1"}]} checks the box,
            // and any other value unchecks it; if several entries match, the last one wins; a
            // missing config_list throws, which is printed and leaves the box unchanged.
            JSONArray list = new JSONObject(json).getJSONArray("config_list");
            for (int i = 0; i < list.length(); i++) {
                if (NIGHT_REST_MODE.equals(list.getJSONObject(i).optString("name"))) {
                    homeRestModeCb.setChecked("1".equals(list.getJSONObject(i).optString("value")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMsg(int msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void notify(int iEvent, int iResultCode, Object aData) {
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
            case 8195:  //系统删除家庭成功
                // Clears PRClien's cached device list before leaving, so screens that read it
                // afterwards do not keep the removed device.
                PRClien.getInstance().clearDeviceBeanList();
                finish();
                break;

            case 8213:
                // Starts the SDK delete with the stored device and user ids; the presenter's
                // deleteDevice callback hides the loading dialog and finishes when error_no is
                // "0".
                CloudringSDK.getInstance().deleteDevice(deviceBean.getDeviceId(), Account.getUserId());
                break;

            case 8214: //系统删除家庭失败
                hideLoading();
                // Shows the event's own text when there is one, otherwise the generic network
                // message.
                if (aData != null) {
                    String msg = aData.toString();
                    ToastUtils.showToast(this, msg);
                } else {
                    ToastUtils.showToast(this, R.string.msg_family_network_unavailable);
                }
                break;
            case 8210:
                String result = aData.toString();
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // error_no "5" is handled as night mode already being on: the cached
                        // device and the box are set on and a fixed toast is shown; any other
                        // nonzero code, and "0" too, shows error_msg; a missing error_msg throws
                        // and is only printed.
                        if (!jsonObject.optString("error_no").equals("0")) {
                            if (jsonObject.optString("error_no").equals("5")) {
                                MainApplication.getInstance().getmDeviceBean().setmNightMode("1");
                                homeRestModeCb.setChecked(true);
                                ToastUtils.showToast(this, getString(R.string.device_is_right_now));
                            } else {
                                ToastUtils.showToast(this, jsonObject.getString("error_msg"));
                            }
                        } else if (jsonObject.optString("error_no").equals("0")) {
                            ToastUtils.showToast(this, jsonObject.getString("error_msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 8225:
                hideLoading();
                String message = aData.toString();
                if (message != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        // On success, the cached device and the box follow night_mode "0" or "1";
                        // any other value leaves both as they were.
                        if (jsonObject.optString("error_no").equals("0")) {
                            ToastUtils.showToast(this, jsonObject.getString("error_msg"));

                            if (jsonObject.optString("night_mode").equals("0")) {
                                MainApplication.getInstance().getmDeviceBean().setmNightMode("0");
                                homeRestModeCb.setChecked(false);
                            } else if (jsonObject.optString("night_mode").equals("1")) {
                                MainApplication.getInstance().getmDeviceBean().setmNightMode("1");
                                homeRestModeCb.setChecked(true);

                            }

                        } else {
                            // onClick has already toggled the box before the command was sent, so
                            // a failed reply flips it back: ticked then failed ends up unticked.
                            if (homeRestModeCb.isChecked()){
                                homeRestModeCb.setChecked(false);
                            }else {
                                homeRestModeCb.setChecked(true);
                            }

                            ToastUtils.showToast(this, jsonObject.getString("error_msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finish runs first, then the default back handling.
        finish();
        super.onBackPressed();
    }
}
