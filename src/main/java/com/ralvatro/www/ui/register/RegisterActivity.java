/*
 * Serves three account flows from one form, chosen by the intent's "Action" extra: registering,
 * resetting a forgotten password and changing a password. initView records the flow in viewState
 * and reshapes the form to match. The captcha and submit buttons hand the field values to
 * RegisterPresenter, which answers through the RegisterView methods below. The links in the
 * register hint are rebuilt as in-app click spans that open the privacy policy screen.
 */
package com.ralvatro.www.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.BaseKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_customview.loaddialog.LoadDialog;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.contants.APIUtils;
import com.ralvatro.www.ui.more.setting.PrivacyPolicyActivity;
import com.ralvatro.www.ui.utils.DevilUtil;
import com.ralvatro.www.ui.utils.MyCountDownTimer;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends MvpAppCompatActivity implements RegisterView {
    @InjectPresenter
    RegisterPresenter registerPresenter;
    @BindView(R.id.top_view)
    ImmersionTopView top_view;
    @BindView(R.id.phone_et)
    EditText phone_et;
    @BindView(R.id.edt_captcha)
    EditText edt_captcha;
    @BindView(R.id.password_et)
    EditText password_et;
    @BindView(R.id.password_et_text)
    TextView password_et_text;
    @BindView(R.id.confirm_et)
    EditText confirm_et;
    @BindView(R.id.old_pw_et)
    EditText old_pw_et;
    @BindView(R.id.reg_hint_tv)
    TextView reg_hint_tv;
    @BindView(R.id.btn_get_captcha)
    Button btn_get_captcha;
    @BindView(R.id.reg_btn)
    Button reg_btn;
    @BindView(R.id.code_rl)
    RelativeLayout code_rl;
    @BindView(R.id.phone_rl)
    RelativeLayout phone_rl;
    @BindView(R.id.old_pw_rl)
    RelativeLayout old_pw_rl;
    private MyCountDownTimer myCountDownTimer;
    private LoadDialog loadDialog;
    /**
     * Stays 0 until initView matches an action, then becomes 1 for register, 2 for forgotten
     * password or 3 for change password. It is passed unchanged to the presenter on submit.
     */
    private byte viewState = 0;
    /**
     * Result code handed back to the starting activity by navigateToLogin.
     */
    public static final int RESULT_CODE = 200;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // An intent whose action matches none of the three leaves viewState at 0 and the
            // layout as inflated, without the hint links.
            if (intent.getStringExtra("Action").equals("register")) {
                viewState = 1;
                spannableClick();
            } else if (intent.getStringExtra("Action").equals("reg_forget")) {
                viewState = 2;
                reg_btn.setText(getResources().getString(R.string.dialog_confirm));
                password_et_text.setText(getResources().getString(R.string.reset_password));
                reg_hint_tv.setVisibility(View.GONE);
            } else if (intent.getStringExtra("Action").equals("change_password")) {
                viewState = 3;
                password_et.setHint(getResources().getString(R.string.pc_new_password));
                confirm_et.setHint(getResources().getString(R.string.pc_confirm_new_password));
                reg_btn.setText(getResources().getString(R.string.dialog_confirm));
                old_pw_rl.setVisibility(View.VISIBLE);
                phone_rl.setVisibility(View.GONE);
                reg_hint_tv.setVisibility(View.GONE);
                code_rl.setVisibility(View.GONE);
            }
        }

        top_view.setBackIconEnable(this);
        // The timer is created once for the activity and bound to btn_get_captcha; only
        // getVerifyCode starts it.
        myCountDownTimer = new MyCountDownTimer(120000L, 1000L, btn_get_captcha, this);
        phone_et.setKeyListener(new BaseKeyListener() {
            @Override
            public int getInputType() {
                // TYPE_CLASS_PHONE, so the phone field opens the dialpad keyboard.
                return InputType.TYPE_CLASS_PHONE;
            }
        });
        btn_get_captcha.setBackgroundResource(R.drawable.meizhi_send_code_bg);
        reg_btn.setBackgroundResource(R.drawable.meizhi_login_btn_bg);
    }

    private void spannableClick() {
        // Html.fromHtml turns the two anchors passed into the reg_hint format into URLSpans. Their
        // hrefs are never followed, because those spans are replaced below.
        reg_hint_tv.setText(Html.fromHtml(getString(R.string.reg_hint, "<a style=\"color:#FF7300;text-decoration:none;font-weight:bold\" href='username'>", " </a>",
                "<a style=\"color:#FF7300;text-decoration:none;font-weight:bold\" href='singstar'> ", "</a>")));


        // This is set before the text is read back. With a movement method the TextView holds its
        // text as a Spannable, which the cast below relies on, and the method is also what lets
        // the spans receive taps.
        reg_hint_tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = reg_hint_tv.getText();
        int ends = text.length();
        Spannable spannable = (Spannable) reg_hint_tv.getText();
        URLSpan[] urlspan = spannable.getSpans(0, ends, URLSpan.class);
        // The copy is stripped of every span, including the styling fromHtml produced, so only the
        // click spans added next remain. Their ranges are taken from the original spannable.
        SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(text);
        stylesBuilder.clearSpans();

        for (URLSpan url : urlspan) {
            stylesBuilder.setSpan(new SpannableClick(), spannable.getSpanStart(url), spannable.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        reg_hint_tv.setText(stylesBuilder);
    }

    /**
     * Each rebuilt link is drawn in the gray text colour without an underline and opens
     * PrivacyPolicyActivity, whichever of the two links is tapped.
     */
    private class SpannableClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.text_gray_color));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            startActivity(new Intent(getBaseContext(), PrivacyPolicyActivity.class));
        }
    }

    @OnClick(R.id.btn_get_captcha)
    void onCodeClick() {
        // Checking the phone text is left to the presenter.
        registerPresenter.codeIsClick(phone_et.getText().toString());
    }

    @OnClick(R.id.reg_btn)
    void regClick() {
        // In mode 3 the first string argument is the old password rather than the phone number.
        // The captcha button and the push registration id are passed along as well.
        registerPresenter.verifyInfo(viewState, APIUtils.toMap(this),
                viewState == 3 ? old_pw_et.getText().toString() : phone_et.getText().toString(),
                password_et.getText().toString(),
                confirm_et.getText().toString(),
                edt_captcha.getText().toString(), btn_get_captcha, JPushInterface.getRegistrationID(this));
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showToastInThread(this, msg);
    }

    @Override
    public void showMsg(@StringRes int id) {
        ToastUtils.showToastInThread(this, getString(id));
    }

    @Override
    public void showLoading() {
        // The dialog is built on first use, with its auto-dismiss time and timeout message, and
        // reused on later calls.
        if (loadDialog == null) {
            loadDialog = new LoadDialog(this, true);
            loadDialog.setAutoDismissTime(30000);
            loadDialog.setFailedMessage(getString(R.string.request_timeout));
        }
        loadDialog.show();
    }

    @Override
    public void hideLoading() {
        // Dismissal is posted to the UI thread, so this may be called from any thread. It does
        // nothing if the dialog was never created or is already hidden.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void getVerifyCode() {
        // The button label acts as the gate. Only the two idle labels start the countdown and
        // request a new code; any other label shows the already-sent toast and sends nothing.
        if (btn_get_captcha.getText().toString().equals(getString(R.string.resent))
                || btn_get_captcha.getText().toString().equals(getString(R.string.click_send))) {
            myCountDownTimer.start();
            registerPresenter.findRegisterCode(phone_et.getText().toString());
        } else {
            ToastUtils.showToast(this, getString(R.string.reg_verification_code_was_send));
        }
    }

    @Override
    public void getVerifyCodeFail() {

    }

    @Override
    public void navigateToLogin() {
        // Returns RESULT_CODE with the activity's own launch intent to the caller, then closes.
        Intent intent = getIntent();
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    public void jumpPage(String content, Class clazz) {

    }

    @Override
    public void shutDown() {
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the timer's finish callback directly instead of waiting for the countdown to end.
        myCountDownTimer.onFinish();


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, the soft keyboard is hidden when DevilUtil says the focused view
        // and touch point call for it. The event is always passed to super, so normal touch
        // handling continues.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                View v = getCurrentFocus();
                if (DevilUtil.isShouldHideInput(v, ev)) {
                    InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    DevilUtil.hideSoftInput(v.getWindowToken(), im);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public void onBackPressed() {
        // finish runs before super, and the default back handling then finishes the activity as
        // well.
        finish();
        super.onBackPressed();
    }
}
