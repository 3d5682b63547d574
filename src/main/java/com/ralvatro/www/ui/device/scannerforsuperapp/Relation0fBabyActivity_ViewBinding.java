/*
 * Binds Relation0fBabyActivity's top bar, family RecyclerView and send button by id from a source
 * view, which defaults to the activity's decor view. Debounced button clicks are sent to
 * clickBindDevice. Any missing id throws at bind time. unbind nulls the three fields and removes
 * the click listener, and a second call throws IllegalStateException.
 */
package com.ralvatro.www.ui.device.scannerforsuperapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.ralvatro.www.R;

public class Relation0fBabyActivity_ViewBinding implements Unbinder {
  private Relation0fBabyActivity target;

  /**
   * Held apart from the target so the listener can still be removed after unbind nulls
   * mBtnBindDevice.
   */
  private View btnSendBindDeviceView;

  @UiThread
  public Relation0fBabyActivity_ViewBinding(Relation0fBabyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Relation0fBabyActivity_ViewBinding(final Relation0fBabyActivity target, View source) {
    this.target = target;

    View view;
    target.top_view = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'top_view'", ImmersionTopView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.relation_family_recycle, "field 'mRecycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_send_bind_device_button, "field 'mBtnBindDevice' and method 'clickBindDevice'");
    target.mBtnBindDevice = Utils.castView(view, R.id.btn_send_bind_device_button, "field 'mBtnBindDevice'", Button.class);
    btnSendBindDeviceView = view;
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
    Relation0fBabyActivity target = this.target;
    // The target field serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_view = null;
    target.mRecycleView = null;
    target.mBtnBindDevice = null;

    btnSendBindDeviceView.setOnClickListener(null);
    btnSendBindDeviceView = null;
  }
}
