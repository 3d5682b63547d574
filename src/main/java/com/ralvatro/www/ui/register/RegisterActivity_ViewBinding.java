/*
 * Connects RegisterActivity's annotated fields to the views in its layout, wires its two click
 * handlers, and undoes all of it in unbind. The two-argument constructor looks each id up in the
 * given view and fails if a required view is absent or of the wrong type. It keeps the two
 * clickable views so their listeners can be removed later.
 */
package com.ralvatro.www.ui.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.ralvatro.www.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View btnGetCaptchaView;

  private View regBtnView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searching the window's decor view means ids anywhere in the activity's content are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.top_view = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'top_view'", ImmersionTopView.class);
    // The description string appears in the error raised when the view is missing. The same view
    // becomes the button field and receives the click listener.
    view = Utils.findRequiredView(source, R.id.btn_get_captcha, "field 'btn_get_captcha' and method 'onCodeClick'");
    target.btn_get_captcha = Utils.castView(view, R.id.btn_get_captcha, "field 'btn_get_captcha'", Button.class);
    btnGetCaptchaView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches onCodeClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.reg_btn, "field 'reg_btn' and method 'regClick'");
    target.reg_btn = Utils.castView(view, R.id.reg_btn, "field 'reg_btn'", Button.class);
    regBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regClick();
      }
    });
    target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
    target.edt_captcha = Utils.findRequiredViewAsType(source, R.id.edt_captcha, "field 'edt_captcha'", EditText.class);
    target.password_et = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'password_et'", EditText.class);
    target.password_et_text = Utils.findRequiredViewAsType(source, R.id.password_et_text, "field 'password_et_text'", TextView.class);
    target.confirm_et = Utils.findRequiredViewAsType(source, R.id.confirm_et, "field 'confirm_et'", EditText.class);
    target.old_pw_et = Utils.findRequiredViewAsType(source, R.id.old_pw_et, "field 'old_pw_et'", EditText.class);
    target.reg_hint_tv = Utils.findRequiredViewAsType(source, R.id.reg_hint_tv, "field 'reg_hint_tv'", TextView.class);
    target.code_rl = Utils.findRequiredViewAsType(source, R.id.code_rl, "field 'code_rl'", RelativeLayout.class);
    target.phone_rl = Utils.findRequiredViewAsType(source, R.id.phone_rl, "field 'phone_rl'", RelativeLayout.class);
    target.old_pw_rl = Utils.findRequiredViewAsType(source, R.id.old_pw_rl, "field 'old_pw_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views.
    target.top_view = null;
    target.btn_get_captcha = null;
    target.reg_btn = null;
    target.phone_et = null;
    target.edt_captcha = null;
    target.password_et = null;
    target.password_et_text = null;
    target.confirm_et = null;
    target.old_pw_et = null;
    target.reg_hint_tv = null;
    target.code_rl = null;
    target.phone_rl = null;
    target.old_pw_rl = null;

    // Listeners are removed from the saved views, so a click after unbind no longer calls into the
    // activity.
    btnGetCaptchaView.setOnClickListener(null);
    btnGetCaptchaView = null;
    regBtnView.setOnClickListener(null);
    regBtnView = null;
  }
}
