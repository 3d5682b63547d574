/*
 * Shows the leave-message screen under a custom top bar whose left button acts as Back. onCreate
 * sets the layout before calling the base class init. initView binds the fields with ButterKnife,
 * and setTitle forwards titles to the bound top bar.
 */
package com.ralvatro.www.ui.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.magic.publiclib.base.BaseActivity;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.ralvatro.www.R;

public class MessageActivity extends BaseActivity {
    @BindView(R.id.top_view)
    ImmersionTopView topView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_message);
        init();
    }

    @Override
    protected void initView() {
        // Binding must come before topView is used; both the listener setup below and setTitle
        // depend on it.
        ButterKnife.bind(this);
        topView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * This overload takes a String and writes to the custom top bar; it needs bind to have set
     * topView first.
     */
    public void setTitle(String title){
        topView.setTitle(title);
    }
}
