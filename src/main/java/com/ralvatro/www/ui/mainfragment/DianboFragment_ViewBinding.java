/*
 * Wires a DianboFragment to its inflated layout through ButterKnife. The constructor looks up
 * sixteen required views and stores them in the fragment's fields. It then gives each of five
 * category layouts a debounced click listener that forwards to the fragment's buttonClick. The
 * constructor must run on the UI thread once the layout exists. unbind must then be called exactly
 * once: it clears the fragment fields and detaches the listeners, so the fragment stops holding
 * views.
 */
package com.ralvatro.www.ui.mainfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.magic.publiclib.pub_customview.CommonDefaultView;
import com.magic.publiclib.pub_customview.NoSlideViewPager;
import com.ralvatro.www.R;

public class DianboFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private DianboFragment target;

  private View ertonggushiLayoutView;

  private View baikezhishiLayoutView;

  private View jingdianguoxueLayoutView;

  private View ergeLayoutView;

  private View yingyuLayoutView;

  @UiThread
  public DianboFragment_ViewBinding(final DianboFragment target, View source) {
    this.target = target;

    View view;
    target.mDianboImg = Utils.findRequiredViewAsType(source, R.id.dianbo_back_img, "field 'mDianboImg'", ImageView.class);
    target.mDianboText = Utils.findRequiredViewAsType(source, R.id.dianbo_left_tv, "field 'mDianboText'", TextView.class);
    target.mDianboBack = Utils.findRequiredViewAsType(source, R.id.dianbo_back_layout, "field 'mDianboBack'", LinearLayout.class);
    target.mDianboTopBar = Utils.findRequiredViewAsType(source, R.id.dianbo_topbar_layout, "field 'mDianboTopBar'", RelativeLayout.class);
    target.mGushiImg = Utils.findRequiredViewAsType(source, R.id.ertonggushi_select, "field 'mGushiImg'", ImageView.class);
    target.mGushiText = Utils.findRequiredViewAsType(source, R.id.ertonggushi_name, "field 'mGushiText'", TextView.class);
    target.mBaikeImg = Utils.findRequiredViewAsType(source, R.id.baikezhishi_select, "field 'mBaikeImg'", ImageView.class);
    target.mBaikeText = Utils.findRequiredViewAsType(source, R.id.baikezhishi_name, "field 'mBaikeText'", TextView.class);
    target.mGuoxueImg = Utils.findRequiredViewAsType(source, R.id.jingdianguoxue_select, "field 'mGuoxueImg'", ImageView.class);
    target.mGuoxueText = Utils.findRequiredViewAsType(source, R.id.jingdianguoxue_name, "field 'mGuoxueText'", TextView.class);
    target.mErgeImg = Utils.findRequiredViewAsType(source, R.id.erge_select, "field 'mErgeImg'", ImageView.class);
    target.mErgeText = Utils.findRequiredViewAsType(source, R.id.erge_name, "field 'mErgeText'", TextView.class);
    target.mYingyuImg = Utils.findRequiredViewAsType(source, R.id.yingyu_select, "field 'mYingyuImg'", ImageView.class);
    target.mYingyuText = Utils.findRequiredViewAsType(source, R.id.yingyu_name, "field 'mYingyuText'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.dianbo_view_pager, "field 'mViewPager'", NoSlideViewPager.class);
    target.mDefaultView = Utils.findRequiredViewAsType(source, R.id.dianbo_default_view, "field 'mDefaultView'", CommonDefaultView.class);
    // The five category layouts have no field in the fragment. Each view is kept in its
    // ertonggushiLayoutView-style field only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.ertonggushi_layout, "method 'buttonClick'");
    ertonggushiLayoutView = view;
    // DebouncingOnClickListener drops a further click that arrives before its re-enable step,
    // posted to the main thread, has run, so a double tap yields one buttonClick. The View passed
    // on lets the fragment tell the five layouts apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.baikezhishi_layout, "method 'buttonClick'");
    baikezhishiLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jingdianguoxue_layout, "method 'buttonClick'");
    jingdianguoxueLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.erge_layout, "method 'buttonClick'");
    ergeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yingyu_layout, "method 'buttonClick'");
    yingyuLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  /**
   * Reads and clears target before anything else, so a second call throws IllegalStateException
   * instead of touching the fields again. CallSuper requires any overriding subclass to call this.
   */
  @Override
  @CallSuper
  public void unbind() {
    DianboFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be collected after the fragment's view is
    // destroyed. Fragment code that touches these fields after unbind gets null.
    target.mDianboImg = null;
    target.mDianboText = null;
    target.mDianboBack = null;
    target.mDianboTopBar = null;
    target.mGushiImg = null;
    target.mGushiText = null;
    target.mBaikeImg = null;
    target.mBaikeText = null;
    target.mGuoxueImg = null;
    target.mGuoxueText = null;
    target.mErgeImg = null;
    target.mErgeText = null;
    target.mYingyuImg = null;
    target.mYingyuText = null;
    target.mViewPager = null;
    target.mDefaultView = null;

    // The listener closures capture target, so removing them breaks the path from the views back
    // to the fragment.
    ertonggushiLayoutView.setOnClickListener(null);
    ertonggushiLayoutView = null;
    baikezhishiLayoutView.setOnClickListener(null);
    baikezhishiLayoutView = null;
    jingdianguoxueLayoutView.setOnClickListener(null);
    jingdianguoxueLayoutView = null;
    ergeLayoutView.setOnClickListener(null);
    ergeLayoutView = null;
    yingyuLayoutView.setOnClickListener(null);
    yingyuLayoutView = null;
  }
}
