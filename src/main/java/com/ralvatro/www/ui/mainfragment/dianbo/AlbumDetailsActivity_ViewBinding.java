/*
 * Connects AlbumDetailsActivity to its layout: it looks up the picture, name, list and default
 * views by id, stores them in the activity's fields, and routes clicks on the back image to
 * buttonClick. The lookups are required ones, so a missing or wrongly typed view makes
 * construction fail with a message naming the field. unbind clears those fields and the listener
 * and may run only once; a second call throws IllegalStateException.
 */
package com.ralvatro.www.ui.mainfragment.dianbo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.magic.publiclib.pub_customview.CommonDefaultView;
import com.ralvatro.www.R;

public class AlbumDetailsActivity_ViewBinding implements Unbinder {
  private AlbumDetailsActivity target;

  private View backImgView;

  @UiThread
  public AlbumDetailsActivity_ViewBinding(AlbumDetailsActivity target) {
    // With no root given, the views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumDetailsActivity_ViewBinding(final AlbumDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.mAlbumImg = Utils.findRequiredViewAsType(source, R.id.album_info_pic, "field 'mAlbumImg'", ImageView.class);
    target.mAlbumText = Utils.findRequiredViewAsType(source, R.id.album_info_name, "field 'mAlbumText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mDefaultView = Utils.findRequiredViewAsType(source, R.id.default_view, "field 'mDefaultView'", CommonDefaultView.class);
    view = Utils.findRequiredView(source, R.id.album_back_img, "method 'buttonClick'");
    backImgView = view;
    // The debouncing listener drops a click that follows another too closely.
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
    AlbumDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlbumImg = null;
    target.mAlbumText = null;
    target.recyclerView = null;
    target.mDefaultView = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
