/*
 * Connects RudyInfoActivity's annotated views and click handler. The constructor looks up both
 * fields and the delete button inside a root view, failing if any of them is missing. Clicks on
 * the button go through a debouncing listener to the activity's onClick. unbind clears all of
 * this, and only once.
 */
package com.ralvatro.www.ui.more.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.ralvatro.www.R;

public class RudyInfoActivity_ViewBinding implements Unbinder {
  private RudyInfoActivity target;

  private View homeDeleteDeviceView;

  @UiThread
  public RudyInfoActivity_ViewBinding(RudyInfoActivity target) {
    // Uses the activity window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RudyInfoActivity_ViewBinding(final RudyInfoActivity target, View source) {
    this.target = target;

    target.top_view = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'top_view'", ImmersionTopView.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.home_delete_device, "method 'onClick'");
    homeDeleteDeviceView = view;
    // The debouncing wrapper keeps quick repeated taps from reaching onClick more than once, so
    // the confirm dialog is not opened several times.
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
    RudyInfoActivity target = this.target;
    // target is cleared right after this check, so a second unbind throws instead of failing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_view = null;
    target.versionTv = null;

    // Removing the listener drops the view's reference to the activity through the anonymous
    // class.
    homeDeleteDeviceView.setOnClickListener(null);
    homeDeleteDeviceView = null;
  }
}
