/*
 * onCreate wires each row to a presenter request and asks for the user info. The presenter answers
 * through the PCenterView methods, which fill the text views, load the avatar, show or dismiss one
 * shared loading dialog, close the edit dialog, or hand off to another screen. mEditDialog links
 * showEditDialog to finishSelf, and loadDialog links showLoading to stopLoading. onDestroy
 * dismisses both dialogs so that neither outlives the activity.
 */
package com.ralvatro.www.ui.more.personalcenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.magic.publiclib.activity.TextActivityDialog;
import com.magic.publiclib.imageloader.ImageUtils;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_customview.loaddialog.LoadDialog;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.contants.APIUtils;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.ralvatro.www.ui.MainActivity;
import com.ralvatro.www.ui.login.LoginActivity;
import com.ralvatro.www.ui.register.RegisterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 个人中心: phone, name, nickname and avatar of the logged-in user. Name and nickname are edited in
 * a dialog, the avatar is picked from the gallery and uploaded, and the screen offers logout and
 * change password.
 */
public class PersonalCenterActivity extends MvpAppCompatActivity implements PCenterView {
    /**
     * Request code for the gallery pick; onActivityResult ignores any result that carries a
     * different code.
     */
    private static final int REQUEST_PICK_HEAD = 1;
    /** The upload kind given to the server when it hands out the upload config. */
    private static final String FUN_TYPE_HEAD_PIC = "headPic";

    @InjectPresenter
    public PCenterPresenter pCenterPresenter;

    private TextView mPhoneTv;
    private TextView mNameTv;
    private TextView mNickTv;
    private ImageView mHeadImg;
    private LoadDialog loadDialog;
    private AlertDialog mEditDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: MvpAppCompatActivity injects pCenterPresenter during its onCreate, and
        // the listeners and the getUserInfo call below use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity_personal_center);
        ImmersionTopView topView = findViewById(R.id.top_view);
        topView.setBackIconEnable(this);
        topView.setTitle(getString(R.string.more_personal_center));
        mPhoneTv = findViewById(R.id.more_pc_phone_tv);
        mNameTv = findViewById(R.id.more_pc_name_tv);
        mNickTv = findViewById(R.id.more_pc_nick_tv);
        mHeadImg = findViewById(R.id.more_pc_head_img);
        findViewById(R.id.more_pc_head_rl).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_HEAD));
        findViewById(R.id.more_pc_name_rl).setOnClickListener(v -> showEditDialog(false));
        findViewById(R.id.more_pc_nick_rl).setOnClickListener(v -> showEditDialog(true));
        findViewById(R.id.more_pc_password_rl).setOnClickListener(v -> startActivity(
                new Intent(this, RegisterActivity.class).putExtra("Action", "change_password")));
        findViewById(R.id.more_pc_logout_btn).setOnClickListener(v -> pCenterPresenter.logout(APIUtils.toMap(this)));
        // View calls made before the view is attached are queued by PCenterView$$State and
        // replayed on attach.
        pCenterPresenter.getUserInfo();
    }

    /** The dialog stays open on an empty value (the presenter shows a message); finishSelf closes it. */
    private void showEditDialog(boolean nick) {
        EditText editText = new EditText(this);
        editText.setSingleLine();
        // Prefills the field with what the screen currently shows, so editing starts from the
        // current name or nickname.
        editText.setText((nick ? mNickTv : mNameTv).getText());
        // With a null listener, the positive button still dismisses the dialog when clicked. That
        // listener is replaced below once show() has created the buttons, because getButton
        // returns them only after show().
        mEditDialog = new AlertDialog.Builder(this)
                .setTitle(nick ? R.string.more_nick_name : R.string.more_name)
                .setView(editText)
                .setPositiveButton(R.string.public_confirm, null)
                .setNegativeButton(R.string.public_cancell, null)
                .show();
        // Replacing the button's own listener removes the automatic dismiss, so the dialog stays
        // open until finishSelf. The text is trimmed, so "  abc  " is sent as "abc" and input of
        // only spaces arrives empty.
        mEditDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String text = editText.getText().toString().trim();
            if (nick) {
                pCenterPresenter.upLoadingNick(text);
            } else {
                pCenterPresenter.upLoadingName(text);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_HEAD || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The upload takes a file path, so the picked content is copied into the cache first.
        File file = new File(getCacheDir(), "head_pic.jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks, writing only the n bytes that each read returned.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Any failure while opening or copying shows a message and returns before the upload,
            // so a partly written file is not sent.
            showMsg(R.string.more_pick_fail);
            return;
        }
        pCenterPresenter.upLoadingHeadPic(FUN_TYPE_HEAD_PIC, file.getAbsolutePath());
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void showMsg(int res) {
        // Resolves the string resource and reuses the text path, so both overloads end in the same
        // toast.
        showMsg(getString(res));
    }

    @Override
    public void showPhoneNum(String phoneNum) {
        mPhoneTv.setText(phoneNum);
    }

    @Override
    public void showName(String name) {
        mNameTv.setText(name);
    }

    @Override
    public void showNickName(String nickName) {
        mNickTv.setText(nickName);
    }

    @Override
    public void refreshHeadPic(String url) {
        // getUserInfo passes "null" for a user without a picture.
        if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
            // The default picture is passed as both the placeholder and the error image; an empty
            // or "null" url leaves the current image as it is.
            ImageUtils.getInstance().display(mHeadImg, url, R.drawable.default_headimg, R.drawable.default_headimg);
        }
    }

    @Override
    public void showLoading() {
        // One dialog is created lazily and reused; the isShowing check makes repeated showLoading
        // calls harmless.
        if (loadDialog == null) {
            loadDialog = new LoadDialog(this);
        }
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    @Override
    public void stopLoading() {
        // loadDialog is null when showLoading never ran, which onDestroy relies on when it calls
        // this unconditionally.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void finishSelf() {
        if (mEditDialog != null) {
            // Clearing the field makes a second call a no-op, which lets onDestroy call finishSelf
            // whether or not a dialog is open.
            mEditDialog.dismiss();
            mEditDialog = null;
        }
    }

    @Override
    public void finishSelfLogout() {
        // logout event: MainActivity logs out and opens the login screen.
        PRClien.getInstance().HandleUSMgrEvent(264, null);
        finish();
    }

    @Override
    public void tokenInvalid() {
        TextActivityDialog.startThis(this, getString(R.string.activity_dialog_title)
                , getString(R.string.activity_dialog_tokenInvalid)
                , getString(R.string.activity_dialog_login)
                , getString(R.string.activity_dialog_cancel)
                , new TextActivityDialog.DialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // CLEAR_TOP finishes the activities above LoginActivity if one is already
                        // in the task, instead of stacking another on top.
                        startActivity(new Intent(PersonalCenterActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }

                    @Override
                    public void onCancel() {
                        // Cancel returns to MainActivity in the same way.
                        startActivity(new Intent(PersonalCenterActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before super.onDestroy, so neither dialog's window stays
        // attached to the destroyed activity.
        stopLoading();
        finishSelf();
        super.onDestroy();
    }
}
