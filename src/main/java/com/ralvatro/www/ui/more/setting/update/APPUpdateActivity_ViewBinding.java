/*
 * Binds the update activity's views by resource id and wires the app update button to its onClick
 * through a debouncing listener. Utils throws if a required view is missing or has the wrong type,
 * so binding must run after setContentView, as onCreate does. The single-argument constructor
 * binds against the window's decor view. unbind clears every bound field and detaches the
 * listener, and a second call throws IllegalStateException.
 */
package com.ralvatro.www.ui.more.setting.update;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_customview.ProgressButtom;
import com.magic.publiclib.pub_customview.statelayout.MultipleStateLayout;
import com.ralvatro.www.R;

public class APPUpdateActivity_ViewBinding implements Unbinder {
  private APPUpdateActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View btnUpdateView;

  @UiThread
  public APPUpdateActivity_ViewBinding(APPUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public APPUpdateActivity_ViewBinding(final APPUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", ImmersionTopView.class);
    target.multipleStateLayout = Utils.findRequiredViewAsType(source, R.id.multipleStateLayout, "field 'multipleStateLayout'", MultipleStateLayout.class);
    target.versionOld = Utils.findRequiredViewAsType(source, R.id.version_old, "field 'versionOld'", TextView.class);
    target.versionNew = Utils.findRequiredViewAsType(source, R.id.version_new, "field 'versionNew'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onClick'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", ProgressButtom.class);
    btnUpdateView = view;
    // The debouncing listener drops repeated clicks that arrive before it re-enables itself, which
    // stops the same download or install from being triggered twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.robotDeviceName = Utils.findRequiredViewAsType(source, R.id.robot_device_name, "field 'robotDeviceName'", TextView.class);
    target.robotVersionOld = Utils.findRequiredViewAsType(source, R.id.robot_version_old, "field 'robotVersionOld'", TextView.class);
    target.robotVersionNew = Utils.findRequiredViewAsType(source, R.id.robot_version_new, "field 'robotVersionNew'", TextView.class);
    // The robot button is bound as a field only and gets no click listener here.
    target.robotBtnUpdate = Utils.findRequiredViewAsType(source, R.id.robot_btn_update, "field 'robotBtnUpdate'", ProgressButtom.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    APPUpdateActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topView = null;
    target.multipleStateLayout = null;
    target.versionOld = null;
    target.versionNew = null;
    target.btnUpdate = null;
    target.robotDeviceName = null;
    target.robotVersionOld = null;
    target.robotVersionNew = null;
    target.robotBtnUpdate = null;

    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
  }
}
