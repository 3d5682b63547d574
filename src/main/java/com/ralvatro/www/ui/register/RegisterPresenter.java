/*
 * Validates the register, reset-password and change-password form and sends it through the app's
 * Retrofit APIService, telling RegisterView each outcome. codeIsClick only checks the phone before
 * asking the view to get a code, and findRegisterCode sends the SMS request itself. verifyInfo
 * checks the fields in a fixed order and stops at the first failure with one message. It then
 * picks the request by viewState and keeps the loading indicator up until its callback answers.
 */
package com.ralvatro.www.ui.register;

import android.widget.Button;

import com.arellomobile.mvp.InjectViewState;
import com.magic.publiclib.base.BasePresenter;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.network.NetworkClient;
import com.ralvatro.www.R;
import com.ralvatro.www.model.request.ChangePasswordRequest;
import com.ralvatro.www.model.request.RegisterRequest;
import com.ralvatro.www.model.request.ResetPasswordRequest;
import com.ralvatro.www.model.request.SmsCodeRequest;
import com.ralvatro.www.model.response.SimpleResponse;
import com.ralvatro.www.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks the register screen's input and sends it to the server: SMS code, register (viewState 1),
 * password reset (2) and password change (3).
 */
@InjectViewState
public class RegisterPresenter extends BasePresenter<RegisterView> {
    /**
     * A 1 followed by ten digits, eleven in all; matches() needs the whole string, so
     * "13800138000" passes and "+8613800138000" fails.
     */
    private static final String PHONE_PATTERN = "1\\d{10}";
    private static final int MIN_PASSWORD_LENGTH = 6;

    void codeIsClick(String phone) {
        if (!phone.trim().matches(PHONE_PATTERN)) {
            getViewState().showMsg(R.string.account_phone_invalid);
            return;
        }
        getViewState().getVerifyCode();
    }

    void findRegisterCode(String phone) {
        service().sendSmsCode(new SmsCodeRequest(phone.trim())).enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                SimpleResponse body = response.body();
                // A missing or failed answer calls getVerifyCodeFail, and either way showAnswer
                // then shows the server's message or server_busy.
                if (body == null || !body.isResult()) {
                    getViewState().getVerifyCodeFail();
                }
                showAnswer(body);
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                getViewState().getVerifyCodeFail();
                getViewState().showMsg(R.string.server_busy);
            }
        });
    }

    /**
     * @param phoneOrOldPw the phone number, or in change-password mode (3) the old password
     * @param codeBtn      the get-code button: still showing "click send" means no code was asked for
     */
    void verifyInfo(int viewState, Map<String, Object> params, String phoneOrOldPw, String password,
                    String confirmPassword, String captcha, Button codeBtn, String pushToken) {
        String first = phoneOrOldPw.trim();
        String code = captcha.trim();
        // Change-password mode checks only that the old password is not empty; the phone, code
        // button and code checks apply to the other modes.
        if (viewState == 3) {
            if (first.isEmpty()) {
                getViewState().showMsg(R.string.account_old_password_empty);
                return;
            }
        } else if (!first.matches(PHONE_PATTERN)) {
            getViewState().showMsg(R.string.account_phone_invalid);
            return;
        } else if (codeBtn.getText().toString().equals(codeBtn.getContext().getString(R.string.click_send))) {
            getViewState().showMsg(R.string.account_get_code_first);
            return;
        } else if (code.isEmpty()) {
            getViewState().showMsg(R.string.account_code_empty);
            return;
        }
        // The password is not trimmed, so spaces count toward the six characters and must also
        // match the confirmation.
        if (password.length() < MIN_PASSWORD_LENGTH) {
            getViewState().showMsg(R.string.account_password_short);
            return;
        }
        if (!password.equals(confirmPassword)) {
            getViewState().showMsg(R.string.account_password_differ);
            return;
        }
        Call<SimpleResponse> call;
        if (viewState == 1) {
            // A null push token goes to the server as an empty string.
            call = service().register(params, new RegisterRequest(first, password, code, pushToken == null ? "" : pushToken));
        } else if (viewState == 2) {
            call = service().resetPassword(params, new ResetPasswordRequest(first, password, code));
        } else if (viewState == 3) {
            // Changing the password sends the logged-in user's id with the old and new passwords
            // and no code.
            call = service().changePassword(params, new ChangePasswordRequest(Account.getUserId(), first, password));
        } else {
            // Any other viewState sends nothing and shows no message.
            return;
        }
        // Loading starts only once a request exists, so a validation failure never leaves it
        // shown; both callbacks hide it.
        getViewState().showLoading();
        call.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                getViewState().hideLoading();
                SimpleResponse body = response.body();
                if (body != null && body.isResult()) {
                    getViewState().showMsg(body.message);
                    // After a password change the screen closes; after register or reset the view
                    // goes to login.
                    if (viewState == 3) {
                        getViewState().shutDown();
                    } else {
                        getViewState().navigateToLogin();
                    }
                } else if (body != null && "122".equals(body.code)) {
                    // The login token is no longer valid: the user has to log in again.
                    Account.setLogin(false);
                    getViewState().showMsg(R.string.activity_dialog_tokenInvalid);
                } else {
                    // Any other failure shows the server's message, or server_busy when it has
                    // none.
                    showAnswer(body);
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                getViewState().hideLoading();
                getViewState().showMsg(R.string.server_busy);
            }
        });
    }

    private void showAnswer(SimpleResponse body) {
        if (body == null || body.message == null || body.message.isEmpty()) {
            getViewState().showMsg(R.string.server_busy);
        } else {
            getViewState().showMsg(body.message);
        }
    }

    private static APIService service() {
        // The service is fetched from NetworkClient on every call rather than kept in a field.
        return NetworkClient.getInstance().getService(APIService.class);
    }
}
