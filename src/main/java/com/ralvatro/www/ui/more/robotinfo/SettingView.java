package com.ralvatro.www.ui.more.robotinfo;

import android.support.annotation.StringRes;

import com.arellomobile.mvp.MvpView;

public interface SettingView extends MvpView {
    void displayConfig(String config);

    /**
     * Takes a string resource id; the String overload shows literal text.
     */
    void showMsg(@StringRes int msg);

    void showMsg(String msg);

    void showLoading();

    void hideLoading();

    void finish();

}
