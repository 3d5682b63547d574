/*
 * Connects a BookPictureActivity to its layout. The constructor finds each required view under a
 * root view, fills eleven of the activity's fields and routes clicks from seven views into the
 * activity's single buttonClick. The click views are kept in this object so that unbind can remove
 * their listeners after clearing the activity's fields. unbind works only once per binding.
 */
package com.ralvatro.www.ui.parentscare.bookpicture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.magic.publiclib.pub_customview.NoSlideViewPager;
import com.ralvatro.www.R;

public class BookPictureActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled; unbind sets this to null so that a second call is detected.
   */
  private BookPictureActivity target;

  /**
   * One field per clickable view, because five of these views are not stored in the activity and
   * would otherwise be unreachable at unbind.
   */
  private View codeScanImgView;
  private View allDeleteBookView;
  private View backLayoutView;
  private View bookshelvesLayoutView;
  private View bookpictureLayoutView;
  private View historyLayoutView;
  private View cancelDeleteBookView;

  @UiThread
  public BookPictureActivity_ViewBinding(BookPictureActivity target) {
    // Searches the whole window from the decor view, so every id below must be in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookPictureActivity_ViewBinding(final BookPictureActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is of another class, so the layout must
    // contain all of these views.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.book_view_pager, "field 'mViewPager'", NoSlideViewPager.class);
    target.bookpicture_tab = Utils.findRequiredViewAsType(source, R.id.bookpicture_tab_layout, "field 'bookpicture_tab'", RelativeLayout.class);
    target.bookpicture_delete_tab = Utils.findRequiredViewAsType(source, R.id.bookpicture_tab_delete_layout, "field 'bookpicture_delete_tab'", RelativeLayout.class);
    target.bookshelf_name = Utils.findRequiredViewAsType(source, R.id.bookshelves_name, "field 'bookshelf_name'", TextView.class);
    target.bookshelf_img = Utils.findRequiredViewAsType(source, R.id.bookshelves_select, "field 'bookshelf_img'", ImageView.class);
    target.bookpicture_name = Utils.findRequiredViewAsType(source, R.id.bookpicture_name, "field 'bookpicture_name'", TextView.class);
    target.bookpicture_img = Utils.findRequiredViewAsType(source, R.id.bookpicture_select, "field 'bookpicture_img'", ImageView.class);
    // The scan icon is both a field and a click source, so it is found once, cast for the field
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.code_scan_img, "field 'codescan' and method 'buttonClick'");
    target.codescan = Utils.castView(view, R.id.code_scan_img, "field 'codescan'", ImageView.class);
    codeScanImgView = view;
    // Debounced: clicks on any debounced view are ignored until a post queued by the first click
    // runs, so a fast double tap reaches buttonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    target.book_picture_layout = Utils.findRequiredViewAsType(source, R.id.book_picture_layout, "field 'book_picture_layout'", RelativeLayout.class);
    target.book_picture_delete_layout = Utils.findRequiredViewAsType(source, R.id.book_picture_delete_layout, "field 'book_picture_delete_layout'", RelativeLayout.class);
    // The select-all label is also a click source under the all_delete_book id, which buttonClick
    // switches on.
    view = Utils.findRequiredView(source, R.id.all_delete_book, "field 'is_select_book_name' and method 'buttonClick'");
    target.is_select_book_name = Utils.castView(view, R.id.all_delete_book, "field 'is_select_book_name'", TextView.class);
    allDeleteBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // The remaining five views are only click sources, and buttonClick tells them apart by id.
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'buttonClick'");
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bookshelves_layout, "method 'buttonClick'");
    bookshelvesLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bookpicture_layout, "method 'buttonClick'");
    bookpictureLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_layout, "method 'buttonClick'");
    historyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_delete_book, "method 'buttonClick'");
    cancelDeleteBookView = view;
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
    BookPictureActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all eleven fields the constructor filled; the activity must not use them afterwards.
    target.mViewPager = null;
    target.bookpicture_tab = null;
    target.bookpicture_delete_tab = null;
    target.bookshelf_name = null;
    target.bookshelf_img = null;
    target.bookpicture_name = null;
    target.bookpicture_img = null;
    target.codescan = null;
    target.book_picture_layout = null;
    target.book_picture_delete_layout = null;
    target.is_select_book_name = null;

    // Removes each of the seven listeners, which hold the activity, and drops the view references.
    codeScanImgView.setOnClickListener(null);
    codeScanImgView = null;
    allDeleteBookView.setOnClickListener(null);
    allDeleteBookView = null;
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    bookshelvesLayoutView.setOnClickListener(null);
    bookshelvesLayoutView = null;
    bookpictureLayoutView.setOnClickListener(null);
    bookpictureLayoutView = null;
    historyLayoutView.setOnClickListener(null);
    historyLayoutView = null;
    cancelDeleteBookView.setOnClickListener(null);
    cancelDeleteBookView = null;
  }
}
