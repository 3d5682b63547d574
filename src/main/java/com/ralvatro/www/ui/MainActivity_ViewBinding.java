package com.ralvatro.www.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.magic.publiclib.pub_customview.NoSlideViewPager;
import com.ralvatro.www.R;

/**
 * Created by ButterKnife.bind(this) in MainActivity.initView: binds the tab radio group, the page
 * pager and the bottom bar. Each lookup is required, so the layout must hold all three ids.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the decor view, so binding must come after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mRobotHomeRg = Utils.findRequiredViewAsType(source, R.id.robot_home_rg, "field 'mRobotHomeRg'", RadioGroup.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_view_pager, "field 'mViewPager'", NoSlideViewPager.class);
    target.mMainBottomView = Utils.findRequiredViewAsType(source, R.id.main_bottom_view, "field 'mMainBottomView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // unbind is one-shot: a second call throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRobotHomeRg = null;
    target.mViewPager = null;
    target.mMainBottomView = null;
  }
}
