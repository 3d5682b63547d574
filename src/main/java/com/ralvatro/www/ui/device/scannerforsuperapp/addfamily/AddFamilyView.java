/*
 * Callbacks the add-family presenter drives: navigate home, show a message, hide loading.
 */
package com.ralvatro.www.ui.device.scannerforsuperapp.addfamily;

import com.arellomobile.mvp.MvpView;

public interface AddFamilyView extends MvpView {
    void navigateToHome();
    void showMsg(String msg);
    void showMsg(int msg);
    void hideLoading();
}
