/*
 * Screen that scans a code with the camera and then joins the user to a device as a family member
 * over the PRClien connection. onCreate asks for the camera permission, hands the scanner view to
 * a DeviceScannerHandler and registers the activity as a PRClien observer; the camera runs only
 * between onResume and onPause. Replies arrive through notify: an authorization reply is parsed,
 * and on acceptance the device is stored in MainApplication and Account before a dialog whose
 * confirm button sends the add-family message. Later events close the progress dialog, toast the
 * payload and, on one of them, return to MainActivity.
 */
package com.ralvatro.www.ui.device.scannerforsuperapp;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.fgecctv.mqttserve.utils.GsonUtils;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_customview.loaddialog.DialogTimeOutListener;
import com.magic.publiclib.pub_customview.loaddialog.LoadDialog;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.ClienManager.IObserver;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.ralvatro.www.ui.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class SimpleScannerFragmentActivity extends AppCompatActivity implements  IObserver {
    private static final int SEND_ADD_FAMILY = 0x0200;
    /**
     * Created lazily by showProgressDialog and set back to null by dismissLoadDialog, so a show
     * after a dismissal builds a fresh dialog with the new message.
     */
    protected LoadDialog progressDialog;
    private ZXingScannerView mScannerView;
    /**
     * Receives mScannerView in onCreate and is destroyed in onDestroy.
     */
    private IScannerHandler mScannerHandler;

    /*
     * 显示mqtt返回的消息内容*/
    private void mqttResponse(String msg) {
        ToastUtils.showToast(this,msg);
    }

    /*
    * ui handler*/
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission is only requested here; the layout and scanner are still set up, and the
        // user's answer comes back later through onRequestPermissionsResult.
        ApplyCamera();
        setContentView(R.layout.activity_simple_scanner);
        ImmersionTopView top_view = findViewById(R.id.top_view);
        top_view.setBackIconEnable(this);
        top_view.setTitle("");
        mScannerView = findViewById(R.id.scanner_view);
        mScannerHandler = new DeviceScannerHandler();
        mScannerHandler.init(this);
        mScannerHandler.setScannerView(mScannerView);
        Button mBuyBtn =  findViewById(R.id.btn_buy);
        mBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(SimpleScannerFragmentActivity.this,getString(R.string.smartrobot_buy_robot_text));
            }
        });
        // The singleton is null-checked before use; registering is what makes notify receive
        // PRClien events.
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().registerObserver(this);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened on every resume and stopped on every pause, so it is held only
        // while this screen is in the foreground.
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so no dialog window stays attached to the activity being destroyed.
        dismissLoadDialog();
        mScannerHandler.destroy();
        // The observer is removed before release is called on PRClien.
        if (PRClien.getInstance() != null) {
            PRClien.getInstance().unRegisterObserver(this);
            PRClien.getInstance().release();
        }
        super.onDestroy();
    }

    /**
     * Appends the device held in MainApplication to its device list, then opens MainActivity;
     * CLEAR_TOP removes activities above an existing MainActivity, and finish removes this screen
     * as well.
     */
    public void startMainActivity() {
        MainApplication.getInstance().addDeviceBeanList(MainApplication.getInstance().getmDeviceBean());
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void notify(int iEvent, int iResultCode, Object aData) {
        // Event codes are matched as literals; any code not listed falls through and is ignored.
        switch (iEvent){
            case 262:
                finish();
                break;
            // This event carries the authorization reply; a null payload is dropped without
            // feedback.
            case 8194:
                if (aData != null) {
                    receiveDeviceAuthorizeResp(aData.toString());
                }
                break;
            // Closes the progress dialog, toasts any payload and moves to MainActivity even when
            // the payload is null.
            case 8211:
                dismissLoadDialog();
                if (aData != null) {
                    ToastUtils.showToast(this,aData.toString());
                }
                startMainActivity();
                break;
            // Closes the progress dialog and toasts any payload, but stays on this screen so the
            // user can try again.
            case 8212:
                dismissLoadDialog();
                if (aData != null){
                    ToastUtils.showToast(this,aData.toString());
                }
                break;
        }

    }

    /**
     * A reply without error_no or error_msg, or that is not JSON, is taken as a refusal.
     */
    private void receiveDeviceAuthorizeResp(String  msg){
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // Only an explicit error_no of 0 is acceptance; e.g. {"error_no":3,"error_msg":"busy"}
            // toasts "busy", and {"error_no":3} toasts the refusal string.
            int code = jsonObject.optInt("error_no", -1);
            String errormsg = jsonObject.optString("error_msg", null);
            if (code == 0){
                DeviceBean parsed = new DeviceBean();
                if (jsonObject != null) {
                    // The whole reply text is mapped onto DeviceBean by Gson, so device fields are
                    // read from the reply's top level.
                    parsed = GsonUtils.getSingleBean(msg, DeviceBean.class);
                    // An accepted reply whose device id is null or empty ends here with nothing
                    // shown to the user.
                    if (parsed != null && parsed.getDeviceId() != null && parsed.getDeviceId().length() > 0) {
                        // The device is stored in MainApplication before the dialog opens, because
                        // sendaddFamily and startMainActivity both read it from there.
                        DeviceBean  device = PRClien.getInstance().getDeviceBean(parsed);
                        MainApplication.getInstance().setmDeviceBean(device);
                        Account.setDeviceId(device.getDeviceId());
                        showAuthDialogResp(this,getString(R.string.admin_agree_your_request_text));
                    }
                }
            }else {
                if (errormsg != null){
                    ToastUtils.showToast(this,errormsg);
                }else {
                    ToastUtils.showToast(this,getString(R.string.admin_refuse_your_request_text));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(this,getString(R.string.admin_refuse_your_request_text));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 显示授权结果提示
     */
    private void showAuthDialogResp(Context context , String msg) {
        Dialog authDialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.public_reminder))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.public_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendaddFamily();
                    }
                }).create();
        // With back and outside touches disabled, the confirm button, which sends the add-family
        // message, is the only way to close this dialog.
        authDialog.setCanceledOnTouchOutside(false);
        authDialog.setCancelable(false);
        authDialog.show();
    }

    /*
     * 发送添加成员的消息*/
    public void sendaddFamily(){
        // The progress dialog stays up until event 8211 or 8212 arrives or its timeout fires.
        showProgressDialog(getString(R.string.add_family_member_text));
        // Combines the user id and mobile from Account with the device id and relationship of the
        // device stored in MainApplication.
        PRClien.getInstance().sendAddFamily(Account.getUserId(), MainApplication.getInstance().getmDeviceBean().getDeviceId(), Account.getUser().getMobile(), MainApplication.getInstance().getmDeviceBean().getRelationship(),this);
    }

    private void showProgressDialog(String message){
        if(progressDialog == null){
            progressDialog = new LoadDialog(this,message,true);
            progressDialog.setFailedMessage("");
            // On timeout the dialog is dismissed and cleared the same way as when a reply arrives.
            progressDialog.setTimeOutListener(new DialogTimeOutListener() {
                @Override
                public void timeOut(Dialog dialog) {
                    dismissLoadDialog();
                }
            });
        }
        // When a dialog is already showing the call does nothing, so its message is not replaced.
        if(!progressDialog.isShowing()){
            progressDialog.show();
            progressDialog.setMessage(message);
        }
    }

    private void dismissLoadDialog() {
        // A dialog that exists but is not showing is kept, and the next showProgressDialog reuses
        // it and sets the new message after showing it.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        MainApplication.getInstance().setCurrentDevice();
        finish();
        super.onBackPressed();
    }

    public void ApplyCamera() {
        // Requests only when not yet granted; request code 1 is the one matched in doNext.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }
    private void doNext(int requestCode, int[] grantResults) {
        // An empty grantResults, which Android delivers when the request is interrupted, is
        // ignored; a denial shows a long toast and closes the screen.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请在应用管理中打开此访问权限,否则应用将无法运行！", Toast.LENGTH_LONG).show();
                finish();
            }

        }
    }
}
