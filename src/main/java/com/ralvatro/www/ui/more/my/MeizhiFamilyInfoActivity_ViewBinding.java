/*
 * Sets the family info activity's title bar and list fields from views found by id, and clears
 * them again. One constructor searches the window's decor view and the other searches a given
 * root.
 */
package com.ralvatro.www.ui.more.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.ralvatro.www.R;

public class MeizhiFamilyInfoActivity_ViewBinding implements Unbinder {
  private MeizhiFamilyInfoActivity target;

  @UiThread
  public MeizhiFamilyInfoActivity_ViewBinding(MeizhiFamilyInfoActivity target) {
    // The decor view is the root of the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeizhiFamilyInfoActivity_ViewBinding(MeizhiFamilyInfoActivity target, View source) {
    this.target = target;

    // Throws if the id is missing under source or the view has another type.
    target.top_view = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'top_view'", ImmersionTopView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.relation_family_recycle, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeizhiFamilyInfoActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_view = null;
    target.mRecycleView = null;
  }
}
