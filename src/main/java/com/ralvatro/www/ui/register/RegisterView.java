package com.ralvatro.www.ui.register;

import android.support.annotation.StringRes;

import com.arellomobile.mvp.MvpView;

/**
 * The register / forgot password / change password screen as RegisterPresenter drives it.
 */
public interface RegisterView extends MvpView {
    void showMsg(String msg);

    void showMsg(@StringRes int id);

    void showLoading();

    void hideLoading();

    /** The phone number is valid: request the SMS code (unless one was sent just now). */
    void getVerifyCode();

    void getVerifyCodeFail();

    /** Done (registered or password reset): back to the login screen. */
    void navigateToLogin();

    void jumpPage(String content, Class clazz);

    /** Done (password changed): close the screen. */
    void shutDown();
}
