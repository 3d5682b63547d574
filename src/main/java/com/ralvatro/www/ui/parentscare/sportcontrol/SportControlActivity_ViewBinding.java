/*
 * Binds SportControlActivity's views. It looks up the message text and the two direction pads into
 * the activity's fields, and routes clicks on three buttons to the activity's onClick, each
 * through a DebouncingOnClickListener. The button views are kept here only so that unbind can
 * detach their listeners. unbind clears the activity's fields and can run once; a second call
 * throws IllegalStateException.
 */
package com.ralvatro.www.ui.parentscare.sportcontrol;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.www.R;

public class SportControlActivity_ViewBinding implements Unbinder {
  private SportControlActivity target;

  private View backChargeBatteryBtnView;
  private View backOriginBtnView;
  private View backImgBtnView;

  @UiThread
  public SportControlActivity_ViewBinding(SportControlActivity target) {
    // Uses the window's decor view as the root, so the activity's content view has to be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SportControlActivity_ViewBinding(final SportControlActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field or method when the id is missing or the
    // view has another type.
    target.mMessageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageText'", TextView.class);
    target.mSportImg = Utils.findRequiredViewAsType(source, R.id.sport_action_control, "field 'mSportImg'", DirectControlCiclrImageView.class);
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.head_action_control, "field 'mHeadImg'", DirectControlCiclrImageView.class);
    view = Utils.findRequiredView(source, R.id.back_charge_battery_btn, "method 'onClick'");
    backChargeBatteryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_origin_btn, "method 'onClick'");
    backOriginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img_btn, "method 'onClick'");
    backImgBtnView = view;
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
    SportControlActivity target = this.target;
    // A second unbind ends here, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageText = null;
    target.mSportImg = null;
    target.mHeadImg = null;

    // Detaching the listeners drops the references that their inner classes hold to the activity.
    backChargeBatteryBtnView.setOnClickListener(null);
    backChargeBatteryBtnView = null;
    backOriginBtnView.setOnClickListener(null);
    backOriginBtnView = null;
    backImgBtnView.setOnClickListener(null);
    backImgBtnView = null;
  }
}
