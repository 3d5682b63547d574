/*
 * Declares the display calls for the personal center screen: messages as text or string resource,
 * phone, name, nickname, avatar url, loading on and off, and three end-of-action signals.
 */
package com.ralvatro.www.ui.more.personalcenter;

import com.arellomobile.mvp.MvpView;

/**
 * Callbacks that PCenterPresenter drives through PCenterView$$State.
 */
public interface PCenterView extends MvpView {
    void showMsg(String msg);

    void showPhoneNum(String phoneNum);

    void showName(String name);

    void showNickName(String nickName);

    void refreshHeadPic(String url);

    void showLoading();

    void stopLoading();

    void showMsg(int resId);

    void finishSelf();

    void finishSelfLogout();

    void tokenInvalid();
}
