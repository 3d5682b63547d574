/*
 * Assigns BindDeviceFragmentActivity's annotated fields from views found by id in a source view,
 * and routes clicks on the bind button to clickBindDevice. The one-argument constructor uses the
 * activity's window decor view as the source. Every lookup is required, so a layout missing any id
 * fails at bind time with an exception naming the field. unbind clears the fields and the click
 * listener and may run only once; a second call throws IllegalStateException.
 */
package com.ralvatro.www.ui.device.scannerforsuperapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.ralvatro.www.R;

public class BindDeviceFragmentActivity_ViewBinding implements Unbinder {
  private BindDeviceFragmentActivity target;

  /**
   * Kept so unbind can still remove the click listener after it has nulled the target's fields.
   */
  private View btnBindDeviceView;

  @UiThread
  public BindDeviceFragmentActivity_ViewBinding(BindDeviceFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindDeviceFragmentActivity_ViewBinding(final BindDeviceFragmentActivity target,
      View source) {
    this.target = target;

    View view;
    target.top_view = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'top_view'", ImmersionTopView.class);
    target.mDevicename = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'mDevicename'", TextView.class);
    target.mBabyName = Utils.findRequiredViewAsType(source, R.id.baby_name_tv, "field 'mBabyName'", TextView.class);
    target.mBabyBitthday = Utils.findRequiredViewAsType(source, R.id.baby_birthday_tv, "field 'mBabyBitthday'", TextView.class);
    target.mAdminPhone = Utils.findRequiredViewAsType(source, R.id.admin_phone_tv, "field 'mAdminPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_bind_device_button, "field 'mBtnBindDevice' and method 'clickBindDevice'");
    target.mBtnBindDevice = Utils.castView(view, R.id.btn_bind_device_button, "field 'mBtnBindDevice'", Button.class);
    btnBindDeviceView = view;
    // The debouncing listener drops a click that follows another before its reset is posted, so a
    // double tap cannot start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBindDevice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindDeviceFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_view = null;
    target.mDevicename = null;
    target.mBabyName = null;
    target.mBabyBitthday = null;
    target.mAdminPhone = null;
    target.mBtnBindDevice = null;

    btnBindDeviceView.setOnClickListener(null);
    btnBindDeviceView = null;
  }
}
