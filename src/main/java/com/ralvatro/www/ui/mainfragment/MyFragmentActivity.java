/*
 * Shows the signed-in user's nickname and head picture on a personal page, and routes each row on
 * that page to another screen. onCreateView inflates the layout, binds the name label, the picture
 * and the row clicks through ButterKnife, and creates the loading dialog. onResume reloads the
 * name and picture from Account every time the page comes back. buttonClick sends seven of its
 * eight rows through the private startActivity(Class) login gate; the collection row opens a web
 * page directly. The PCenterView callbacks show or hide that dialog, forward a logout event to
 * PRClien, and ask the user to log in again when the token is rejected. onDestroy dismisses the
 * dialog and drops it.
 */
package com.ralvatro.www.ui.mainfragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.magic.publiclib.activity.TextActivityDialog;
import com.magic.publiclib.imageloader.ImageUtils;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.table.User;
import com.magic.publiclib.pub_customview.loaddialog.LoadDialog;
import com.ralvatro.www.R;
import com.ralvatro.www.ui.ClienManager.PRClien;
import com.ralvatro.www.ui.MainActivity;
import com.ralvatro.www.ui.login.LoginActivity;
import com.ralvatro.www.ui.more.helpandfeedback.FAQActivity;
import com.ralvatro.www.ui.more.helpandfeedback.FeedBackActivity;
import com.ralvatro.www.ui.more.my.MeizhiBabyInfoActivity;
import com.ralvatro.www.ui.more.my.MeizhiFamilyInfoActivity;
import com.ralvatro.www.ui.more.my.RudyInfoActivity;
import com.ralvatro.www.ui.more.personalcenter.PCenterView;
import com.ralvatro.www.ui.more.personalcenter.PersonalCenterActivity;
import com.ralvatro.www.ui.more.setting.SystemSettingActivity;
import com.ralvatro.www.ui.parentscare.habit.FormGoodHabitFragmentActivity;

import java.lang.ref.WeakReference;

public class MyFragmentActivity extends MvpAppCompatFragment implements PCenterView {

    @BindView(R.id.baby_name_text)
    TextView name_tv;
    /**
     * When this holds a live view, onCreateView returns that view and skips inflating and binding.
     */
    private WeakReference<View> reference;
    /**
     * Holds the nickname last read in onResume, which uses it to choose between showing that name
     * and clearing the label.
     */
    private String userName;
    /**
     * This is created in onCreateView only if the fragment has an activity, so showLoading and
     * stopLoading must check it for null. onDestroy dismisses it and then sets it to null.
     */
    private LoadDialog loadDialog;

    @BindView(R.id.head_icon_bg)
    ImageView mHeadbg;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        // A null reference and a cleared weak reference both mean there is no view to reuse, so
        // the layout is inflated and bound again.
        if (reference == null || reference.get() == null) {
            rootView = inflater.inflate(R.layout.fragment_my_layout,container, false);
            // Binding must happen here, before onResume, because onResume writes to name_tv and
            // mHeadbg.
            ButterKnife.bind(this,rootView);
            // If there is no activity, no dialog is made and showLoading later does nothing.
            if (getActivity() != null) {
                loadDialog = new LoadDialog(getActivity());
            }
        } else {
            rootView = reference.get();
        }

        return rootView;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so a login or a nickname change made on another screen shows
        // up as soon as the user returns.
        if (!Account.isLogin()) {
            name_tv.setText(R.string.not_logged_in);
        } else {
            User user = Account.getUser();
            assert user != null;
            userName = user.getNickName();

            if (!TextUtils.isEmpty(userName)) {
                name_tv.setText(userName);
            } else {
                // Clearing the label means an empty nickname does not leave the previous user's
                // name on screen.
                name_tv.setText("");
            }

            // If there is no head picture URL, the image view keeps whatever it already shows.
            // Otherwise the default head image is passed for both drawable arguments.
            if (!TextUtils.isEmpty(user.getHeadPic())) {
                ImageUtils.getInstance().display(mHeadbg, user.getHeadPic(), R.drawable.default_headimg, R.drawable.default_headimg);
            }

        }

    }

    @OnClick({R.id.personal_center_rl, R.id.baby_rl, R.id.family_rl, R.id.setting_rl
            ,R.id.my_collection_rl,R.id.user_desc_rl ,R.id.rudy_manager_rl,R.id.feed_back_rl})
    public void buttonClick(View view) {
        switch (view.getId()) {

            case R.id.personal_center_rl:
                startActivity(PersonalCenterActivity.class);
                break;
            case R.id.baby_rl:
                startActivity(MeizhiBabyInfoActivity.class);
                break;
            case R.id.family_rl:
                startActivity(MeizhiFamilyInfoActivity.class);
                break;
            case R.id.setting_rl:
                startActivity(SystemSettingActivity.class);
                break;

            case R.id.my_collection_rl:
                // This row skips the login gate. It appends the page path to the api_base_url
                // string resource and passes the result in the "url" extra.
                String url = getString(R.string.api_base_url) + "lamp/app/takeCare/goodhabit.html";

                Intent intent = new Intent(getContext(), FormGoodHabitFragmentActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;

            case R.id.user_desc_rl:
                startActivity(FAQActivity.class);
                break;

            case R.id.rudy_manager_rl:
                startActivity(RudyInfoActivity.class);
                break;
            case R.id.feed_back_rl:
                startActivity(FeedBackActivity.class);
        }
    }

    /**
     * This is the login gate shared by the rows. A logged-in user gets the requested screen;
     * anyone else gets LoginActivity, and the requested class is dropped.
     */
    private void startActivity(Class clazz) {

        if (Account.isLogin()) {
            startActivity(new Intent(getContext(), clazz));
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void showPhoneNum(String phoneNum) {

    }

    @Override
    public void showName(String name) {

    }

    @Override
    public void showNickName(String nickName) {

    }

    @Override
    public void refreshHeadPic(String url) {
        if (null != url && url.length() > 0) {

        }
    }

    @Override
    public void showLoading() {
        // The isShowing check stops repeated showLoading calls from showing the same dialog twice.
        if (loadDialog != null && !loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    @Override
    public void stopLoading() {
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void showMsg(int resId) {

    }

    @Override
    public void finishSelf() {

    }

    @Override
    public void finishSelfLogout() {
        // logout event
        PRClien.getInstance().HandleUSMgrEvent(264, null);
    }

    @Override
    public void tokenInvalid() {
        // Shows a dialog that offers login or cancel. Both choices start a screen with
        // FLAG_ACTIVITY_CLEAR_TOP, so if that activity is already in the task, the screens above
        // it are closed.
        TextActivityDialog.startThis(getActivity(), getResources().getString(R.string.activity_dialog_title)
            , getResources().getString(R.string.activity_dialog_tokenInvalid)
            , getResources().getString(R.string.activity_dialog_login)
            , getResources().getString(R.string.activity_dialog_cancel)
            , new TextActivityDialog.DialogClickListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                @Override
                public void onCancel() {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog before dropping the field keeps a visible dialog from outliving
        // the fragment.
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
    }
}
