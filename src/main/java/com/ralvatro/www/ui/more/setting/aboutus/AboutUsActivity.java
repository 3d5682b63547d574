/*
 * Gives MoreWebActivity this page's title resource and relative page path; all other behavior is
 * inherited.
 */
package com.ralvatro.www.ui.more.setting.aboutus;

import com.ralvatro.www.R;
import com.ralvatro.www.ui.more.MoreWebActivity;

/**
 * 关于我们.
 */
public class AboutUsActivity extends MoreWebActivity {
    @Override
    protected int titleRes() {
        return R.string.more_about_us;
    }

    @Override
    protected String pagePath() {
        return "lamp/app/about_us.html";
    }
}
