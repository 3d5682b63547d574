/*
 * Connects MyFragmentActivity to its inflated layout. The constructor looks up the name label and
 * the head image and stores them in the fragment's fields. It then finds each of the eight row
 * views, keeps it in a field, and gives it a debouncing listener that calls buttonClick with the
 * clicked view. unbind reverses all of this once: it clears the fragment's view fields, removes
 * every listener and drops the stored rows, and a second call throws. ButterKnife.bind in
 * onCreateView creates this object, so the fragment's @BindView fields and @OnClick ids must match
 * the lookups made here.
 */
package com.ralvatro.www.ui.mainfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.www.R;

public class MyFragmentActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs. Its null state also marks the bindings as already cleared.
   */
  private MyFragmentActivity target;

  /**
   * Each row view is kept here and in the fields below only so that unbind can remove its listener
   * again.
   */
  private View personalCenterRlView;

  private View babyRlView;

  private View familyRlView;

  private View myCollectionRlView;

  private View userDescRlView;

  private View rudyManagerRlView;

  private View feedBackRlView;

  private View settingRlView;

  @UiThread
  public MyFragmentActivity_ViewBinding(final MyFragmentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from the layout or the view has a
    // different type. The quoted text names the field in that error.
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.baby_name_text, "field 'name_tv'", TextView.class);
    target.mHeadbg = Utils.findRequiredViewAsType(source, R.id.head_icon_bg, "field 'mHeadbg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.personal_center_rl, "method 'buttonClick'");
    personalCenterRlView = view;
    // DebouncingOnClickListener drops a click that arrives right after an earlier one, so a quick
    // double tap does not open two screens.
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
    view = Utils.findRequiredView(source, R.id.my_collection_rl, "method 'buttonClick'");
    myCollectionRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_desc_rl, "method 'buttonClick'");
    userDescRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rudy_manager_rl, "method 'buttonClick'");
    rudyManagerRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_back_rl, "method 'buttonClick'");
    feedBackRlView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragmentActivity target = this.target;
    // The target field doubles as the bound flag, so unbind may run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name_tv = null;
    target.mHeadbg = null;

    // Removing the listeners means the row views no longer reach the fragment through the target
    // captured by each anonymous listener.
    personalCenterRlView.setOnClickListener(null);
    personalCenterRlView = null;
    babyRlView.setOnClickListener(null);
    babyRlView = null;
    familyRlView.setOnClickListener(null);
    familyRlView = null;
    myCollectionRlView.setOnClickListener(null);
    myCollectionRlView = null;
    userDescRlView.setOnClickListener(null);
    userDescRlView = null;
    rudyManagerRlView.setOnClickListener(null);
    rudyManagerRlView = null;
    feedBackRlView.setOnClickListener(null);
    feedBackRlView = null;
    settingRlView.setOnClickListener(null);
    settingRlView = null;
  }
}
