/*
 * Binds RobotInfoActivity's views. The constructor looks up each required view, stores the ones
 * the activity keeps as fields, and routes clicks on five views to the single target.onClick,
 * which receives the clicked view. It keeps its own references to those five views so unbind can
 * remove the listeners and drop every reference. Construct it after the layout is set, and call
 * unbind only once.
 */
package com.ralvatro.www.ui.more.robotinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.ralvatro.www.R;

/**
 * Binds RobotInfoActivity's name, title bar and two check boxes, and its three clickable rows and
 * the two boxes' clicks.
 */
public class RobotInfoActivity_ViewBinding implements Unbinder {
  private RobotInfoActivity target;

  private View robotInfoRlView;

  private View homeDeleteDeviceView;

  private View babyInfoRelayoutView;

  private View homeProtectEyeCbView;

  private View homeRestModeCbView;

  @UiThread
  public RobotInfoActivity_ViewBinding(RobotInfoActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RobotInfoActivity_ViewBinding(final RobotInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the description string when the id is missing, so a layout that
    // lacks any of these views fails here rather than later.
    target.mRobotNick = Utils.findRequiredViewAsType(source, R.id.robot_name_text, "field 'mRobotNick'", TextView.class);
    target.top_view = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'top_view'", ImmersionTopView.class);
    // The check boxes are both fields and click targets, found once and then cast. A CheckBox
    // toggles before its click listener runs, so onClick sees the new checked state.
    view = Utils.findRequiredView(source, R.id.home_protect_eye_cb, "field 'homeProtectEyeCb' and method 'onClick'");
    target.homeProtectEyeCb = Utils.castView(view, R.id.home_protect_eye_cb, "field 'homeProtectEyeCb'", CheckBox.class);
    homeProtectEyeCbView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // previous one, and this is shared across all debounced views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_rest_mode_cb, "field 'homeRestModeCb' and method 'onClick'");
    target.homeRestModeCb = Utils.castView(view, R.id.home_rest_mode_cb, "field 'homeRestModeCb'", CheckBox.class);
    homeRestModeCbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three rows are only click targets, so only the listener's view is kept.
    view = Utils.findRequiredView(source, R.id.robot_info_rl, "method 'onClick'");
    robotInfoRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_delete_device, "method 'onClick'");
    homeDeleteDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.baby_info_relayout, "method 'onClick'");
    babyInfoRelayoutView = view;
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
    RobotInfoActivity target = this.target;
    // target is cleared before anything else, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRobotNick = null;
    target.top_view = null;
    target.homeProtectEyeCb = null;
    target.homeRestModeCb = null;

    // Removing the listeners drops the views' links back to the activity through the click
    // handlers.
    robotInfoRlView.setOnClickListener(null);
    robotInfoRlView = null;
    homeDeleteDeviceView.setOnClickListener(null);
    homeDeleteDeviceView = null;
    babyInfoRelayoutView.setOnClickListener(null);
    babyInfoRelayoutView = null;
    homeProtectEyeCbView.setOnClickListener(null);
    homeProtectEyeCbView = null;
    homeRestModeCbView.setOnClickListener(null);
    homeRestModeCbView = null;
  }
}
