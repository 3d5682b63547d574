/*
 * Drives a tab screen that greets the user, shows their avatar and an update marker, and offers a
 * set of rows that each open another screen. onCreateView inflates and binds the layout, or
 * returns the view still held by the weak reference. onResume then refreshes the header from the
 * account state each time the fragment comes back into view. buttonClick maps the clicked row's id
 * to a target activity, and the private startActivity overload opens that activity only for a
 * signed-in user, sending everyone else to the login screen. The bound view fields are filled by
 * the generated binding class, so binding must happen before onResume reads them.
 */
package com.ralvatro.www.ui.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.magic.publiclib.imageloader.ImageUtils;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.table.User;
import com.magic.publiclib.pub_customview.CircleImageView;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_utils.TimeUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.login.LoginActivity;
import com.ralvatro.www.ui.more.devicecode.InvitFamilyActivit;
import com.ralvatro.www.ui.more.helpandfeedback.FAQActivity;
import com.ralvatro.www.ui.more.helpandfeedback.FeedBackActivity;
import com.ralvatro.www.ui.more.my.MeizhiFamilyInfoActivity;
import com.ralvatro.www.ui.more.personalcenter.PersonalCenterActivity;
import com.ralvatro.www.ui.more.robotinfo.RobotInfoActivity;
import com.ralvatro.www.ui.more.setting.SystemSettingActivity;
import com.ralvatro.www.ui.more.wifi.DeviceWifiActivity;
import com.ralvatro.www.ui.parentscare.sportcontrol.SportControlActivity;

import java.lang.ref.WeakReference;

public class MoreFragmentActivity extends Fragment {

    @BindView(R.id.about_me_top)
    ImmersionTopView aboutMeTop;
    @BindView(R.id.me_head_img)
    CircleImageView meHeadImg;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.red_point)
    ImageView redPoint;
    /**
     * A weak reference does not keep the view from being collected; once it is cleared,
     * onCreateView inflates and binds a fresh layout.
     */
    private WeakReference<View> reference;
    /**
     * Holds the nickname read on the last signed-in resume; the signed-out branch leaves it
     * untouched.
     */
    private String userName;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // A reused view was bound and titled when it was first inflated, so those steps are
        // skipped here.
        if (reference != null && reference.get() != null) {
            view = reference.get();
        } else {
            // attachToRoot is false because the fragment machinery attaches the returned view to
            // the container itself.
            view = inflater.inflate(R.layout.fragment_more_layout, container, false);
            // Binding has to follow the inflate, since the title calls below and onResume use the
            // fields it fills.
            ButterKnife.bind(this, view);
            aboutMeTop.setTitle(getResources().getString(R.string.tab_more_text));
            aboutMeTop.setLeftImageVisibility(false);
        }
        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so a sign-in or profile change made in another screen shows
        // up on return.
        if (!Account.isLogin()) {
            //******当用户没有登录，个人信息展示为未登录状态 ******//
            name_tv.setText(R.string.not_logged_in);
            meHeadImg.setImageResource(R.drawable.default_headimg);
        } else {
            User user = Account.getUser();
            // Java assertions are off by default on Android, so this line relies on getUser
            // returning a user whenever isLogin is true.
            assert user != null;
            userName = user.getNickName();
            if (!TextUtils.isEmpty(userName)) {
                // The time-of-day greeting is joined straight to the nickname with no separator.
                name_tv.setText(TimeUtils.getAM_PM(getContext()) + userName);
            } else {
                //******当登录，但是昵称没有设置，个人信息展示为上午好下午好******//
                name_tv.setText("" + TimeUtils.getAM_PM(getContext()));
            }
            // The default head image serves both as the loading placeholder and as the error
            // image, and it is also used when no picture URL is set.
            if (!TextUtils.isEmpty(user.getHeadPic())) {
                //******当登录，展示用户头像******//
                ImageUtils.getInstance().display(meHeadImg, user.getHeadPic(), R.drawable.default_headimg, R.drawable.default_headimg);
            } else {
                //******当登录，没有获取头像，默认头像******//
                meHeadImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.default_headimg));
            }
            //******有版本更新，红点提示******//
            if (MainApplication.getInstance().isUpdate()) {
                // The marker is only updated in the signed-in branch; when signed out it keeps
                // whatever visibility it last had.
                redPoint.setVisibility(View.VISIBLE);
            } else {
                redPoint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * These ids must match the cases below and the listeners set in the binding class; an id
     * listed here without a case does nothing when clicked.
     */
    @OnClick({R.id.sport_control_tv, R.id.head_rl, R.id.personal_center_rl, R.id.device_wifi_connect_rl, R.id.invit_rl, R.id.help_rl, R.id.home_faq_tv, R.id.baby_rl, R.id.family_rl, R.id.setting_rl})
    public void buttonClick(View view) {
        switch (view.getId()) {
            case R.id.sport_control_tv:
                //******运动控制******//
                startActivity(SportControlActivity.class);
                break;
            case R.id.device_wifi_connect_rl:
                //******设备Wi-Fi连接******//
                startActivity(DeviceWifiActivity.class);
                break;
            case R.id.head_rl:
                //******登录后跳转到个人信息页面******//
                startActivity(PersonalCenterActivity.class);
                break;
            case R.id.personal_center_rl:
                //******个人中心******//
                startActivity(PersonalCenterActivity.class);
                break;
            case R.id.help_rl:
                //******意见反馈******//
                startActivity(FeedBackActivity.class);
                break;
            case R.id.invit_rl:
                //******邀请家人******//
                startActivity(InvitFamilyActivit.class);
                break;
            case R.id.baby_rl:
                //******机器人信息******//
                startActivity(RobotInfoActivity.class);
                break;
            case R.id.family_rl:
                startActivity(MeizhiFamilyInfoActivity.class);
                break;
            case R.id.setting_rl:
                //******设置******//
                startActivity(SystemSettingActivity.class);
                break;
            case R.id.home_faq_tv:
                //******FAQ******//
                startActivity(FAQActivity.class);
                break;
        }
    }

    /**
     * Overloads by a Class argument; the inner calls pass an Intent and so resolve to
     * Fragment.startActivity, not back to this method. Every row therefore requires sign-in before
     * opening.
     */
    private void startActivity(Class clzz) {
        if (Account.isLogin()) {
            //******用户登录才进行跳转页面******//
            startActivity(new Intent(getContext(), clzz));
        } else {
            //******用户没有登录跳转到登录页面******//
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }
}
