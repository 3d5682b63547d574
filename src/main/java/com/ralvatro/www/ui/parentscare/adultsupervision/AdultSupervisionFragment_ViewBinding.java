/*
 * Binds the gif view and grid of AdultSupervisionFragment from a root view that the caller
 * supplies. Calling unbind nulls both fields and throws if called again.
 */
package com.ralvatro.www.ui.parentscare.adultsupervision;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvatro.www.R;

import pl.droidsonroids.gif.GifImageView;

public class AdultSupervisionFragment_ViewBinding implements Unbinder {
  private AdultSupervisionFragment target;

  @UiThread
  public AdultSupervisionFragment_ViewBinding(AdultSupervisionFragment target, View source) {
    this.target = target;

    target.mGifName = Utils.findRequiredViewAsType(source, R.id.gif_name, "field 'mGifName'", GifImageView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdultSupervisionFragment target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGifName = null;
    target.mRecycleView = null;
  }
}
