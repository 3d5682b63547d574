/*
 * Settings screen contract: show a message given as text or as a string resource id.
 */
package com.ralvatro.www.ui.more.setting;

import com.arellomobile.mvp.MvpView;

public interface SSettingView extends MvpView {

    void showMsg(String msg);

    void showMsg(int Res);
}
