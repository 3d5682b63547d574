/*
 * Shows the application's current device for a bind request, waits for the admin's answer and then
 * joins the user to that device's family. onCreate binds the views, fills them from the current
 * DeviceBean and registers this activity as a PRClien observer, so server events reach notify.
 * notify hands an authorization reply to receiveDeviceAuthorizeResp. If the reply approves the
 * request, the parsed device becomes current and a confirm dialog calls sendaddFamily under a
 * progress dialog, which notify closes when the add succeeds or fails. onDestroy undoes the
 * observer registration and listening started in onCreate.
 */
package com.ralvatro.www.ui.device.scannerforsuperapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_customview.loaddialog.DialogTimeOutListener;
import com.magic.publiclib.pub_customview.loaddialog.LoadDialog;
import com.magic.publiclib.pub_utils.GsonUtils;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.ClienManager.IObserver;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.ralvatro.www.ui.MainActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class BindDeviceFragmentActivity extends MvpAppCompatActivity implements IObserver
{
    @BindView(R.id.device_name_tv)
    TextView mDevicename;

    @BindView(R.id.baby_name_tv)
    TextView mBabyName;

    @BindView(R.id.baby_birthday_tv)
    TextView mBabyBitthday;

    @BindView(R.id.admin_phone_tv)
    TextView mAdminPhone;

    @BindView(R.id.btn_bind_device_button)
    Button mBtnBindDevice;

    @BindView(R.id.top_view)
    ImmersionTopView top_view;

    /**
     * Built lazily by showProgressDialog and set to null by dismissLoadDialog after closing it, so
     * the next show builds a fresh dialog with the new message.
     */
    protected LoadDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_bind_babyinfo_layout);
        // Binding has to run before initView, which writes into the bound TextViews; without it
        // those fields are still null.
        ButterKnife.bind(this);
        initView();

        // Registration happens only when the PRClien singleton exists; otherwise this screen gets
        // no notify calls at all.
        if(PRClien.getInstance() != null)
        {
            PRClien.getInstance().registerObserver(this);
            PRClien.getInstance().initUserStateListen();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
    private void initView()
    {
        top_view.setTitle(getString(R.string.bind_device_info));
        top_view.setBackIconEnable(this);
        top_view.setLeftOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // With no current device nothing is filled in, and every field keeps the text from the
        // layout.
        DeviceBean mDeviceBean = MainApplication.getInstance().getmDeviceBean();
        if (mDeviceBean != null)
        {
            // Falls back to the device type name when no custom device name is set.
            if (mDeviceBean.getDeviceName() != null)
            {
                mDevicename.setText(mDeviceBean.getDeviceName());
            } else
            {
                mDevicename.setText(mDeviceBean.getDeviceTypeName());
            }
            if (mDeviceBean.getAlias_name() != null)
            {
                mBabyName.setText(mDeviceBean.getAlias_name());
            } else
            {
                mBabyName.setText("");
            }
            if (mDeviceBean.getBirthday() != null)
            {
                mBabyBitthday.setText(mDeviceBean.getBirthday());
            } else
            {
                mBabyBitthday.setText("");
            }
            // The account owner name wins over the device's owner id; if both are null, the field
            // keeps its layout text.
            if (Account.getOwnername() != null)
            {
                mAdminPhone.setText(Account.getOwnername());
            }else if(mDeviceBean.getOwner_id() != null)
            {
                mAdminPhone.setText(mDeviceBean.getOwner_id());
            }
        }

    }

    @OnClick(R.id.btn_bind_device_button)
    public void clickBindDevice()
    {
        // Opens the relation screen and finishes this one, so it does not stay in the back stack.
        Intent intent = new Intent(this, Relation0fBabyFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void notify(int iEvent, int iResultCode, Object aData)
    {
        // Event codes not listed here are ignored. Cases 8211 and 8212 both close the progress
        // dialog opened by sendaddFamily and toast any message, but only 8211 goes on to
        // MainActivity.
        switch (iEvent)
        {
            case 8194:
                if(aData != null)
                {
                    // aData is passed on as text, so its toString must give the JSON reply.
                    receiveDeviceAuthorizeResp(aData.toString());
                }
                break;
            case 8211:
                dismissLoadDialog();
                if(aData != null)
                {
                    ToastUtils.showToast(BindDeviceFragmentActivity.this,aData.toString());
                }
                startMainActivity();
                break;
            case 8212:
                dismissLoadDialog();
                if(aData != null)
                {
                    ToastUtils.showToast(BindDeviceFragmentActivity.this,aData.toString());
                }
                break;
            case 262:
                finish();
                break;
            case 259:
                ToastUtils.showToast(BindDeviceFragmentActivity.this,R.string.msg_family_network_unavailable);
                break;
            // Codes 258 and 263 share the same connect-failure toast.
            case 258:
            case 263:
                ToastUtils.showToast(BindDeviceFragmentActivity.this,R.string.connect_fail);
                break;
            default:
                break;
        }
    }
    /**
     * Only error_no 0 with a non-empty deviceId in the parsed bean updates the current device and
     * account and opens the confirm dialog. A zero code without a device id shows nothing.
     * A reply without error_no or error_msg, or that is not JSON, is taken as a refusal.
     */
    private void receiveDeviceAuthorizeResp(String msg)
    {
        if(msg != null)
        {
            try
            {
                JSONObject jsonObject  = new JSONObject(msg);
                // A missing error_no reads as -1. For example, {"error_msg":"busy"} gives code -1
                // and a toast of "busy", while {"error_no":3} with no message shows the default
                // refusal text.
                int code = jsonObject.optInt("error_no", -1);
                String errormsg = jsonObject.optString("error_msg", null);
                if(code == 0)
                {
                    DeviceBean device = new DeviceBean();
                    if(jsonObject != null)
                    {
                        // Gson parses the whole reply a second time, so the device fields are read
                        // from the same top-level object that carries error_no.
                        DeviceBean  parsed = GsonUtils.getSingleBean(msg, DeviceBean.class);
                        if(parsed != null && parsed.getDeviceId() != null && parsed.getDeviceId().length()>0)
                        {
                            // The bean returned by PRClien replaces the parsed one and becomes the
                            // application's current device, which sendaddFamily and
                            // startMainActivity read later.
                            device = PRClien.getInstance().getDeviceBean(parsed);
                            MainApplication.getInstance().setmDeviceBean(device);
                            Account.setDeviceId(device.getDeviceId());
                            showAuthDialogResp(BindDeviceFragmentActivity.this, getString(R.string.admin_agree_your_request_text));
                        }
                    }
                }else
                {
                    if(errormsg != null)
                    {
                        ToastUtils.showToast(BindDeviceFragmentActivity.this,errormsg);
                    }else
                    {
                        ToastUtils.showToast(BindDeviceFragmentActivity.this,getString(R.string.admin_refuse_your_request_text));
                    }
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
                ToastUtils.showToast(BindDeviceFragmentActivity.this,getString(R.string.admin_refuse_your_request_text));
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }
    private void showAuthDialogResp(Context context, String msg)
    {
        // Neither the back key nor an outside touch can dismiss the dialog, and it has only a
        // confirm button, so the only way out is sendaddFamily.
        android.app.Dialog authDialog = new AlertDialog.Builder(BindDeviceFragmentActivity.this).setTitle(getResources().getString(R.string.public_reminder))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.public_confirm), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        sendaddFamily();
                    }

                })
                .create();
        authDialog.setCanceledOnTouchOutside(false);
        authDialog.setCancelable(false);
        authDialog.show();
    }
    public void sendaddFamily()
    {
        // The progress dialog is shown before the request so that notify cases 8211 and 8212 have
        // a dialog to close; its timeout listener closes it otherwise.
        showProgressDialog(getString(R.string.add_family_member_text));
        // Requires a current device, set by receiveDeviceAuthorizeResp, and a logged-in Account
        // user, since their fields are read here without null checks.
        PRClien.getInstance().sendAddFamily(Account.getUserId(),
                MainApplication.getInstance().getmDeviceBean().getDeviceId(),
                Account.getUser().getMobile(),
                MainApplication.getInstance().getmDeviceBean().getRelationship(), this);
    }
    private void startMainActivity()
    {
        // Adds the current device to the application's device list before MainActivity is started.
        MainApplication.getInstance().addDeviceBeanList(MainApplication.getInstance().getmDeviceBean());
        Intent intent = new Intent(BindDeviceFragmentActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // The dialog is closed first, then the activity unregisters from PRClien and releases it,
        // matching the register and initUserStateListen calls in onCreate.
        dismissLoadDialog();
        if(PRClien.getInstance() != null)
        {
            PRClien.getInstance().unRegisterObserver(this);
            PRClien.getInstance().release();
            PRClien.getInstance().releaseUserStateListen();
        }
        super.onDestroy();
    }

    private void showProgressDialog(String message)
    {
        // An existing dialog is reused. The timeout listener clears the field, so a dialog that
        // timed out is never reused.
        if (progressDialog == null)
        {
            progressDialog = new LoadDialog(this,message,true);
            progressDialog.setFailedMessage("");
            progressDialog.setTimeOutListener(new DialogTimeOutListener() {
                @Override
                public void timeOut(Dialog dialog) {
                    dismissLoadDialog();
                }
            });
        }
        // The message is set only when the dialog is shown by this call; a call made while it is
        // already showing keeps the old text.
        if (!progressDialog.isShowing())
        {
            progressDialog.show();
            progressDialog.setMessage(message);
        }
    }

    private void dismissLoadDialog()
    {
        // A dialog that exists but is not showing keeps its reference and is reused by the next
        // showProgressDialog.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    @Override
    public void onBackPressed()
    {
        // Resets the application's current device before leaving; finish runs before
        // super.onBackPressed.
        MainApplication.getInstance().setCurrentDevice();
        finish();
        super.onBackPressed();
    }
}
