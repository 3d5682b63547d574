package com.ralvatro.www.ui.more.setting;

import com.ralvatro.www.R;
import com.ralvatro.www.ui.more.MoreWebActivity;

/**
 * 隐私条款: opened from the settings and from the register screen's agreement link.
 */
public class PrivacyPolicyActivity extends MoreWebActivity {
    @Override
    protected int titleRes() {
        return R.string.more_privacy_policy;
    }

    @Override
    protected String pagePath() {
        return "lamp/app/privacy_policy.html";
    }
}
