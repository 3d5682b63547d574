/*
 * The user picks one string from the relation_baby_array grid; it is stored in mRelation and
 * highlighted. clickBindDevice then checks that a choice was made, that a current device exists
 * and that the cloud is connected before it sends bindDevice behind a loading dialog. Replies
 * reach notify as PRClien events: 8194 carries the bind answer, 8211 shows its text and opens the
 * main screen, 8212 only shows its text, and 258, 259, 262 and 263 report connection problems or
 * close the screen. onCreate registers with PRClien, and onDestroy unregisters and releases it.
 */
package com.ralvatro.www.ui.device.scannerforsuperapp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.fgecctv.mqttserve.CloudringSDK;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.model.table.User;
import com.magic.publiclib.network.ReconnectionMqtt;
import com.magic.publiclib.pub_adapter.CommonAdapter;
import com.magic.publiclib.pub_adapter.CommonViewHolder;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_customview.loaddialog.LoadDialog;
import com.magic.publiclib.pub_utils.GsonUtils;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.ClienManager.IObserver;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.ralvatro.www.ui.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Relationship to the baby, then the bind request for the current device. The cloud binds an
 * ownerless device at once or asks its owner; either way the answer comes back as 8194, which
 * (like BindDeviceFragmentActivity) leads to the confirm dialog, the add-family request and the
 * main screen.
 */
public class Relation0fBabyActivity extends MvpAppCompatActivity implements IObserver {
    ImmersionTopView top_view;
    RecyclerView mRecycleView;
    Button mBtnBindDevice;

    /**
     * Null until a grid item is tapped. Items are compared with equals, so if the array held
     * duplicate strings, every matching item would be highlighted.
     */
    private String mRelation;
    private CommonAdapter<String> mAdapter;
    protected LoadDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_of_baby);
        ButterKnife.bind(this);
        initView();
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().registerObserver(this);
            PRClien.getInstance().initUserStateListen();
        }
    }

    private void initView() {
        top_view.setTitle(getString(R.string.relation_title));
        top_view.setBackIconEnable(this);
        // Four relations per row.
        mRecycleView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new CommonAdapter<String>(this, Arrays.asList(getResources().getStringArray(R.array.relation_baby_array)),
                R.layout.device_relation_baby_item_layout) {
            @Override
            public void convert(CommonViewHolder holder, String relation) {
                holder.setText(R.id.device_name_tv, relation);
                // The chosen relationship is marked in the button colour.
                boolean chosen = relation.equals(mRelation);
                TextView item = holder.getView(R.id.device_name_tv);
                item.setBackgroundResource(chosen ? R.color.bind_device_btn_color : R.color.more_page_bg);
                item.setTextColor(getResources().getColor(chosen ? R.color.white : R.color.text_black_color));
            }
        };
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, CommonViewHolder holder, @Nullable String relation, int position) {
                mRelation = relation;
                // Redraws every item, so the previous choice loses its highlight.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, CommonViewHolder holder, @Nullable String relation, int position) {
                return false;
            }
        });
        mRecycleView.setAdapter(mAdapter);
    }

    /**
     * The checks run in order: no relation shows a toast and stays; no current device closes the
     * screen; no connection starts a reconnect and shows a toast; only after all three is the
     * request sent.
     */
    void clickBindDevice() {
        DeviceBean deviceBean = MainApplication.getInstance().getmDeviceBean();
        if (TextUtils.isEmpty(mRelation)) {
            ToastUtils.showToast(this, R.string.relation_choose_first);
        } else if (deviceBean == null) {
            finish();
        } else if (!CloudringSDK.getInstance().isConnected()) {
            ReconnectionMqtt.getInstance().connectMqttServer();
            ToastUtils.showToast(this, R.string.msg_family_network_exception);
        } else {
            showProgressDialog(getString(R.string.relation_waiting_admin));
            // The answer is awaited as event 8194. The dialog's timeout only dismisses the dialog,
            // so an 8194 that arrives later is still handled.
            CloudringSDK.getInstance().bindDevice(Account.getUserId(), userName(), deviceBean.getDeviceId(), mRelation);
        }
    }

    /** The name the device owner sees in the request: nickname, else user name, else phone. */
    private static String userName() {
        User user = Account.getUser();
        if (user == null) {
            return "";
        }
        return !TextUtils.isEmpty(user.getNickName()) ? user.getNickName()
                : !TextUtils.isEmpty(user.getUserName()) ? user.getUserName() : user.getMobile();
    }

    @Override
    public void notify(int iEvent, int iResultCode, Object aData) {
        switch (iEvent) {
            case 8194:
                dismissLoadDialog();
                // Every reply closes the dialog first; a reply without data stops there.
                if (aData != null) {
                    receiveDeviceAuthorizeResp(aData.toString());
                }
                break;
            case 8211:
                dismissLoadDialog();
                if (aData != null) {
                    ToastUtils.showToast(this, aData.toString());
                }
                // The main screen opens whether or not there is data to show.
                startMainActivity();
                break;
            case 8212:
                dismissLoadDialog();
                if (aData != null) {
                    ToastUtils.showToast(this, aData.toString());
                }
                break;
            // These events close the screen or show a toast and nothing else; the loading dialog
            // is left as it is.
            case 262:
                finish();
                break;
            case 259:
                ToastUtils.showToast(this, R.string.msg_family_network_unavailable);
                break;
            case 258:
            case 263:
                ToastUtils.showToast(this, R.string.connect_fail);
                break;
            default:
                break;
        }
    }

    /**
     * error_no 0 with a device id: the device becomes current (with the chosen relationship, which
     * the add-family request sends) and the user confirms. Otherwise (also for a reply that is not
     * JSON) the refusal is shown.
     */
    private void receiveDeviceAuthorizeResp(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.optInt("error_no", -1) == 0) {
                DeviceBean parsed = GsonUtils.getSingleBean(msg, DeviceBean.class);
                // A success reply without a usable device id does nothing further: no dialog and
                // no toast, and the loading dialog is already closed.
                if (parsed != null && !TextUtils.isEmpty(parsed.getDeviceId())) {
                    DeviceBean device = PRClien.getInstance().getDeviceBean(parsed);
                    // The relationship is stored on the bean that PRClien returns, and
                    // sendaddFamily later reads it from there.
                    device.setRelationship(mRelation);
                    MainApplication.getInstance().setmDeviceBean(device);
                    Account.setDeviceId(device.getDeviceId());
                    showAuthDialogResp(getString(R.string.admin_agree_your_request_text));
                }
            } else {
                String errormsg = jsonObject.optString("error_msg");
                ToastUtils.showToast(this, !TextUtils.isEmpty(errormsg) ? errormsg : getString(R.string.admin_refuse_your_request_text));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(this, getString(R.string.admin_refuse_your_request_text));
        }
    }

    private void showAuthDialogResp(String msg) {
        Dialog authDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.public_reminder)
                .setMessage(msg)
                .setPositiveButton(R.string.public_confirm, (dialog, which) -> sendaddFamily())
                .create();
        // The dialog can't be dismissed except through confirm, so an accepted bind always goes on
        // to the add-family request.
        authDialog.setCanceledOnTouchOutside(false);
        authDialog.setCancelable(false);
        authDialog.show();
    }

    /**
     * Requires a current device and a signed-in user; the flow reaches this point only after
     * receiveDeviceAuthorizeResp has stored the device with its relationship.
     */
    public void sendaddFamily() {
        showProgressDialog(getString(R.string.add_family_member_text));
        DeviceBean deviceBean = MainApplication.getInstance().getmDeviceBean();
        PRClien.getInstance().sendAddFamily(Account.getUserId(), deviceBean.getDeviceId(),
                Account.getUser().getMobile(), deviceBean.getRelationship(), this);
    }

    private void startMainActivity() {
        // The device joins the application's list before the main screen opens, so the list
        // already includes it there.
        MainApplication.getInstance().addDeviceBeanList(MainApplication.getInstance().getmDeviceBean());
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes the screens above an existing main screen, and finish also closes this
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * One dialog is reused. A new message applies only when the dialog is not showing; once
     * dismissLoadDialog has dropped the dialog, the next call builds a fresh one with the new
     * text.
     */
    private void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new LoadDialog(this, message, true);
            progressDialog.setFailedMessage("");
            // On timeout the dialog is only dismissed and dropped; no request is cancelled.
            progressDialog.setTimeOutListener(dialog -> dismissLoadDialog());
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setMessage(message);
        }
    }

    /**
     * Only a showing dialog is dismissed and dropped; a hidden one is kept for reuse.
     */
    private void dismissLoadDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the activity goes away, so it doesn't outlive its window.
        dismissLoadDialog();
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().unRegisterObserver(this);
            // After unregistering, PRClien's resources and its user-state listening, started in
            // onCreate, are released.
            PRClien.getInstance().release();
            PRClien.getInstance().releaseUserStateListen();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A device that was not bound gives way to the last bound one.
        MainApplication.getInstance().setCurrentDevice();
        finish();
        super.onBackPressed();
    }
}
