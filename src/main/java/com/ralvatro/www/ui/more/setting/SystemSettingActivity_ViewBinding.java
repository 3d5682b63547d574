/*
 * Binds SystemSettingActivity's views from the decor view or a given root and routes clicks on
 * three views to the activity's single onClick. It keeps those three views so unbind can detach
 * their listeners and then clear the fields.
 */
package com.ralvatro.www.ui.more.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.ralvatro.www.R;

/**
 * Binds SystemSettingActivity's title bar, privacy row and red dot, and its three clickable rows.
 */
public class SystemSettingActivity_ViewBinding implements Unbinder {
  private SystemSettingActivity target;

  private View privacyPolicyTvView;

  private View rlUpdataView;

  private View aboutRlView;

  @UiThread
  public SystemSettingActivity_ViewBinding(SystemSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemSettingActivity_ViewBinding(final SystemSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when its id is missing from the layout, so binding fails
    // immediately rather than leaving a null field.
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", ImmersionTopView.class);
    // privacyPolicyTv is both a field and a click target; redPoint below is bound only as a field
    // and gets no listener.
    view = Utils.findRequiredView(source, R.id.privacy_policy_tv, "field 'privacyPolicyTv' and method 'onClick'");
    target.privacyPolicyTv = Utils.castView(view, R.id.privacy_policy_tv, "field 'privacyPolicyTv'", TextView.class);
    privacyPolicyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.redPoint = Utils.findRequiredViewAsType(source, R.id.red_point, "field 'redPoint'", ImageView.class);
    // rl_updata and about_rl are only click targets, so only the listener's view is stored.
    view = Utils.findRequiredView(source, R.id.rl_updata, "method 'onClick'");
    rlUpdataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_rl, "method 'onClick'");
    aboutRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSettingActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topView = null;
    target.privacyPolicyTv = null;
    target.redPoint = null;

    // Removing the listeners drops the links from the views back to the activity.
    privacyPolicyTvView.setOnClickListener(null);
    privacyPolicyTvView = null;
    rlUpdataView.setOnClickListener(null);
    rlUpdataView = null;
    aboutRlView.setOnClickListener(null);
    aboutRlView = null;
  }
}
