/*
 * Connects the fragment's annotated fields and click handler to the views of an inflated layout,
 * and later undoes that. The constructor looks up four views by id and assigns them into the
 * target's package-visible fields. It then finds ten clickable views, keeps each in its own field,
 * and gives each a debounced listener that passes the clicked view to target.buttonClick. unbind
 * clears the target, nulls the four fields, and detaches and drops every listener view. It can run
 * once per binding; a second call throws because the target is already null.
 */
package com.ralvatro.www.ui.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.magic.publiclib.pub_customview.CircleImageView;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.ralvatro.www.R;

public class MoreFragmentActivity_ViewBinding implements Unbinder {
  /**
   * Also acts as the bound flag: unbind sets it to null, and a second unbind checks for that.
   */
  private MoreFragmentActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View headRlView;
  private View babyRlView;
  private View familyRlView;
  private View helpRlView;
  private View settingRlView;
  private View homeFaqTvView;
  private View personalCenterRlView;
  private View invitRlView;
  private View sportControlTvView;
  private View deviceWifiConnectRlView;

  @UiThread
  public MoreFragmentActivity_ViewBinding(final MoreFragmentActivity target, View source) {
    this.target = target;

    View view;
    // The lookup is required, and the quoted text labels the field in the error raised when the
    // view is missing or has the wrong type.
    target.meHeadImg = Utils.findRequiredViewAsType(source, R.id.me_head_img, "field 'meHeadImg'", CircleImageView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.aboutMeTop = Utils.findRequiredViewAsType(source, R.id.about_me_top, "field 'aboutMeTop'", ImmersionTopView.class);
    target.redPoint = Utils.findRequiredViewAsType(source, R.id.red_point, "field 'redPoint'", ImageView.class);
    // The local view is reused for each clickable lookup, so each one is copied into its own field
    // before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.head_rl, "method 'buttonClick'");
    headRlView = view;
    // The debouncing base class ignores rapid repeat clicks. It hands the clicked view on so
    // buttonClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.baby_rl, "method 'buttonClick'");
    babyRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.family_rl, "method 'buttonClick'");
    familyRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_rl, "method 'buttonClick'");
    helpRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl, "method 'buttonClick'");
    settingRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_faq_tv, "method 'buttonClick'");
    homeFaqTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_center_rl, "method 'buttonClick'");
    personalCenterRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invit_rl, "method 'buttonClick'");
    invitRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sport_control_tv, "method 'buttonClick'");
    sportControlTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_wifi_connect_rl, "method 'buttonClick'");
    deviceWifiConnectRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreFragmentActivity target = this.target;
    // Guards against a double unbind, since every field below is already null after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so this binding holds no fragment
    // reference afterwards.
    this.target = null;

    target.meHeadImg = null;
    target.name_tv = null;
    target.aboutMeTop = null;
    target.redPoint = null;

    // The listener is removed before the reference is dropped, so the view can no longer call into
    // the fragment.
    headRlView.setOnClickListener(null);
    headRlView = null;
    babyRlView.setOnClickListener(null);
    babyRlView = null;
    familyRlView.setOnClickListener(null);
    familyRlView = null;
    helpRlView.setOnClickListener(null);
    helpRlView = null;
    settingRlView.setOnClickListener(null);
    settingRlView = null;
    homeFaqTvView.setOnClickListener(null);
    homeFaqTvView = null;
    personalCenterRlView.setOnClickListener(null);
    personalCenterRlView = null;
    invitRlView.setOnClickListener(null);
    invitRlView = null;
    sportControlTvView.setOnClickListener(null);
    sportControlTvView = null;
    deviceWifiConnectRlView.setOnClickListener(null);
    deviceWifiConnectRlView = null;
  }
}
