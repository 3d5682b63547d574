/*
 * Callbacks a delete-family presenter uses to report messages, navigation and loading state.
 */
package com.ralvatro.www.ui.more.deletefamily;

import com.arellomobile.mvp.MvpView;

public interface DeleteFamilyView extends MvpView {
    void showMsg(int id);
    void showMsg(String msg);
    void navigateToHome();
    void hideLoading();
}
