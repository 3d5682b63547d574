/*
 * Activity for the system settings screen. It inflates the layout, binds views with ButterKnife,
 * styles the top bar and opens the privacy, update and about screens on tap. On each resume it
 * shows or hides a red dot from the application's update flag and reports the page to Umeng
 * analytics, ending the page on pause. Messages from the presenter arrive through showMsg and
 * appear as toasts.
 */
package com.ralvatro.www.ui.more.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.more.setting.aboutus.AboutUsActivity;
import com.ralvatro.www.ui.more.setting.update.APPUpdateActivity;
import com.umeng.analytics.MobclickAgent;

public class SystemSettingActivity extends MvpAppCompatActivity implements SSettingView {

    @InjectPresenter
    public SSettingPresenter sSettingPresenter;

    @OnClick({R.id.rl_updata, R.id.about_rl, R.id.privacy_policy_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privacy_policy_tv://隐私条款
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
            case R.id.rl_updata:
                startActivity(new Intent(this, APPUpdateActivity.class));
                break;
            case R.id.about_rl:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
        }
    }

    @BindView(R.id.top_view)
    ImmersionTopView topView;

    @BindView(R.id.privacy_policy_tv)
    TextView privacyPolicyTv;

    @BindView(R.id.red_point)
    ImageView redPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and initView then needs topView to be bound.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        topView.setBackIconEnable(this);
        topView.setTitle(getResources().getString(R.string.system_setting));
        topView.setBackground(getResources().getDrawable(R.drawable.meizhi_top_bg));
        topView.setLeftBackground(getResources().getDrawable(R.drawable.meizhi_icon_back));
    }



    @Override
    public void showMsg(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void showMsg(int Res) {
        // Resolves the resource id to text and reuses the string overload, so both kinds of
        // message end up as the same toast.
        showMsg(getResources().getString(Res));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume rather than once in onCreate, so the dot follows changes to the
        // flag made while another screen was in front.
        if (MainApplication.getInstance().isUpdate()) {
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setVisibility(View.GONE);
        }
        // onPageStart here pairs with onPageEnd in onPause, both keyed by the class's simple name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }



    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    public void onBackPressed(){
        finish();
        super.onBackPressed();
    }
}
