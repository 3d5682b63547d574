package com.magic.publiclib.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the plain (non-Moxy) screens. A subclass calls setContentView in onCreate and then
 * init(); views are looked up or bound in initView(), data loaded in initData().
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Runs initView() then initData(); call it after setContentView. */
    protected void init() {
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();
}
