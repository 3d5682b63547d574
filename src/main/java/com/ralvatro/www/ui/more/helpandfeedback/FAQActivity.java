package com.ralvatro.www.ui.more.helpandfeedback;

import com.ralvatro.www.R;
import com.ralvatro.www.ui.more.MoreWebActivity;

/**
 * 常见问题 (also the "使用说明" row of the me tab).
 */
public class FAQActivity extends MoreWebActivity {
    @Override
    protected int titleRes() {
        return R.string.more_faq;
    }

    @Override
    protected String pagePath() {
        return "lamp/app/faq.html";
    }
}
