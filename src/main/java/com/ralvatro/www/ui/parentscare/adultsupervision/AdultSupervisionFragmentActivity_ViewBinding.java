/*
 * Binds three views of AdultSupervisionFragmentActivity into its fields, searching the window's
 * decor view unless another root view is passed. Calling unbind nulls those fields, and a second
 * call throws.
 */
package com.ralvatro.www.ui.parentscare.adultsupervision;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.ralvatro.www.R;

import pl.droidsonroids.gif.GifImageView;

public class AdultSupervisionFragmentActivity_ViewBinding implements Unbinder {
  private AdultSupervisionFragmentActivity target;

  @UiThread
  public AdultSupervisionFragmentActivity_ViewBinding(AdultSupervisionFragmentActivity target) {
    // Uses the whole window's decor view as the search root, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdultSupervisionFragmentActivity_ViewBinding(AdultSupervisionFragmentActivity target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.top_view = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'top_view'", ImmersionTopView.class);
    target.mGifName = Utils.findRequiredViewAsType(source, R.id.gif_name, "field 'mGifName'", GifImageView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdultSupervisionFragmentActivity target = this.target;
    // Clearing the target first makes any later unbind call fail instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_view = null;
    target.mGifName = null;
    target.mRecycleView = null;
  }
}
