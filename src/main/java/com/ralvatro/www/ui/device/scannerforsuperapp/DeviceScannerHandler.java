/*
 * init registers with PRClien as an observer, setScannerView makes this the result handler, and
 * each scan goes through handleResult. An empty id or a missing connection shows a toast and
 * resumes the preview; otherwise a loading dialog opens and the device request is sent.
 * mWaitingDevice ties the request to its reply: notify acts on 8217 only while the flag is set,
 * and both the reply and the dialog's timeout clear it, so a reply that arrives after a timeout is
 * ignored. destroy undoes init and setScannerView and drops the activity, after which notify does
 * nothing.
 */
package com.ralvatro.www.ui.device.scannerforsuperapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fgecctv.mqttserve.CloudringSDK;
import com.google.zxing.Result;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.network.ReconnectionMqtt;
import com.magic.publiclib.pub_customview.loaddialog.LoadDialog;
import com.magic.publiclib.pub_utils.GsonUtils;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.ClienManager.IObserver;
import com.ralvatro.www.ui.ClienManager.PRClien;

import org.json.JSONException;
import org.json.JSONObject;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * The scanner screen's handler: a scanned device code gives the device id, the cloud is asked for
 * that device (reply 8217), which becomes MainApplication's current device, and
 * BindDeviceFragmentActivity opens in place of the scanner.
 */
public class DeviceScannerHandler implements IScannerHandler, IObserver {
    private Activity mActivity;
    private ZXingScannerView mScannerView;
    private String mScanResult;
    private boolean mWaitingDevice;
    private LoadDialog mLoadDialog;

    @Override
    public void init(Activity activity) {
        mActivity = activity;
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().registerObserver(this);
        }
    }

    @Override
    public void setScannerView(ZXingScannerView scannerView) {
        mScannerView = scannerView;
        mScannerView.setResultHandler(this);
    }

    @Override
    public String getScanResult() {
        return mScanResult;
    }

    /** The code is the device id itself, or a link carrying it as the "device_id" parameter. */
    static String deviceIdOf(String code) {
        // Examples: null gives an empty string; " ABC123 " gives "ABC123"; a link whose device_id
        // query parameter is ABC123 gives "ABC123"; a link with device_id= but no readable value
        // gives an empty string, which handleResult rejects.
        if (code == null) {
            return "";
        }
        code = code.trim();
        if (code.contains("device_id=")) {
            String id = Uri.parse(code).getQueryParameter("device_id");
            return id == null ? "" : id.trim();
        }
        return code;
    }

    @Override
    public void handleResult(Result result) {
        mScanResult = result.getText();
        String deviceId = deviceIdOf(mScanResult);
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.showToast(mActivity, R.string.scan_code_invalid);
            // Every outcome that keeps the user on this screen resumes the preview, so the next
            // code can be scanned.
            resume();
        } else if (PRClien.getInstance() == null || !CloudringSDK.getInstance().isConnected()) {
            // Only starts a reconnect; the scan is not retried, and the user has to scan again
            // after the toast.
            ReconnectionMqtt.getInstance().connectMqttServer();
            ToastUtils.showToast(mActivity, R.string.msg_family_network_exception);
            resume();
        } else {
            mWaitingDevice = true;
            mLoadDialog = new LoadDialog(mActivity, mActivity.getString(R.string.scan_getting_device), true);
            mLoadDialog.setFailedMessage("");
            // On timeout the handler stops waiting before it dismisses, so a late 8217 is dropped
            // by notify's guard.
            mLoadDialog.setTimeOutListener(dialog -> {
                mWaitingDevice = false;
                dialog.dismiss();
                resume();
            });
            mLoadDialog.show();
            PRClien.getInstance().getDeviceInfoReuqest(deviceId);
        }
    }

    @Override
    public void notify(int iEvent, int iResultCode, Object aData) {
        // The reply is accepted only while this screen is waiting and not yet destroyed.
        if (iEvent != 8217 || !mWaitingDevice || mActivity == null) {
            return;
        }
        mWaitingDevice = false;
        // The dialog is closed before parsing, so every branch below, whether it succeeds or
        // fails, leaves it dismissed.
        dismiss();
        try {
            String json = String.valueOf(aData);
            JSONObject jsonObject = new JSONObject(json);
            DeviceBean deviceBean = GsonUtils.getSingleBean(json, DeviceBean.class);
            // The reply is accepted only when error_no is 0 (a missing field counts as -1) and the
            // parsed bean has a device id; the server's error_msg, when present, replaces the
            // generic toast.
            if (jsonObject.optInt("error_no", -1) != 0 || deviceBean == null || TextUtils.isEmpty(deviceBean.getDeviceId())) {
                String msg = jsonObject.optString("error_msg");
                ToastUtils.showToast(mActivity, TextUtils.isEmpty(msg) ? mActivity.getString(R.string.scan_code_invalid) : msg);
                resume();
                return;
            }
            // The owner name is stored and the device becomes current before the bind screen
            // opens, which is where the next screen reads them.
            Account.setOwnername(jsonObject.optString("username"));
            MainApplication.getInstance().setmDeviceBean(deviceBean);
            Intent intent = new Intent(mActivity, BindDeviceFragmentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mActivity.startActivity(intent);
            // Like the bind screen, the scanner leaves the back stack once the user moves on, so
            // only one screen answers the bind flow's events.
            mActivity.finish();
        } catch (JSONException e) {
            ToastUtils.showToast(mActivity, R.string.scan_code_invalid);
            resume();
        }
    }

    private void resume() {
        if (mScannerView != null) {
            mScannerView.resumeCameraPreview(this);
        }
    }

    private void dismiss() {
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
            mLoadDialog = null;
        }
    }

    @Override
    public void RefreshView(int orientation) {
        // The preview is restarted so that it follows the new orientation.
        if (mScannerView != null) {
            mScannerView.stopCamera();
            mScannerView.startCamera();
            mScannerView.resumeCameraPreview(this);
        }
    }

    @Override
    public void destroy() {
        dismiss();
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().unRegisterObserver(this);
        }
        // The camera itself is stopped by the activity's onPause.
        if (mScannerView != null) {
            mScannerView.setResultHandler(null);
        }
        // With mActivity null, notify's guard drops any reply that still arrives.
        mActivity = null;
    }
}
