/*
 * Wires a HuibenFragment to its inflated layout through ButterKnife. The constructor fills twelve
 * view fields and sends clicks from seven views to the fragment's buttonClick through debounced
 * listeners. Two views, the scan icon and the select-all label, are both a field and a click
 * source, so each is found once and then cast. unbind, called once after the view is gone, clears
 * the fields and detaches every listener.
 */
package com.ralvatro.www.ui.mainfragment;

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

public class HuibenFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private HuibenFragment target;

  /**
   * Each of these View fields keeps a clicked view only so unbind can remove its listener.
   */
  private View codeScanImgView;

  private View allDeleteBookView;

  private View backLayoutView;

  private View bookshelvesLayoutView;

  private View bookpictureLayoutView;

  private View historyLayoutView;

  private View cancelDeleteBookView;

  @UiThread
  public HuibenFragment_ViewBinding(final HuibenFragment target, View source) {
    this.target = target;

    View view;
    target.mBookBackImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'mBookBackImg'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.book_view_pager, "field 'mViewPager'", NoSlideViewPager.class);
    target.bookpicture_tab = Utils.findRequiredViewAsType(source, R.id.bookpicture_tab_layout, "field 'bookpicture_tab'", RelativeLayout.class);
    target.bookpicture_delete_tab = Utils.findRequiredViewAsType(source, R.id.bookpicture_tab_delete_layout, "field 'bookpicture_delete_tab'", RelativeLayout.class);
    target.bookshelf_name = Utils.findRequiredViewAsType(source, R.id.bookshelves_name, "field 'bookshelf_name'", TextView.class);
    target.bookshelf_img = Utils.findRequiredViewAsType(source, R.id.bookshelves_select, "field 'bookshelf_img'", ImageView.class);
    target.bookpicture_name = Utils.findRequiredViewAsType(source, R.id.bookpicture_name, "field 'bookpicture_name'", TextView.class);
    target.bookpicture_img = Utils.findRequiredViewAsType(source, R.id.bookpicture_select, "field 'bookpicture_img'", ImageView.class);
    // A single findRequiredView followed by castView serves both the codescan field and the click
    // binding, so the view is looked up once. castView fails if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.code_scan_img, "field 'codescan' and method 'buttonClick'");
    target.codescan = Utils.castView(view, R.id.code_scan_img, "field 'codescan'", ImageView.class);
    codeScanImgView = view;
    // The debounce drops a further click until a re-enable step posted to the main thread has run,
    // so the fragment sees one buttonClick for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    target.book_picture_layout = Utils.findRequiredViewAsType(source, R.id.book_picture_layout, "field 'book_picture_layout'", RelativeLayout.class);
    target.book_picture_delete_layout = Utils.findRequiredViewAsType(source, R.id.book_picture_delete_layout, "field 'book_picture_delete_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.all_delete_book, "field 'is_select_book_name' and method 'buttonClick'");
    target.is_select_book_name = Utils.castView(view, R.id.all_delete_book, "field 'is_select_book_name'", TextView.class);
    allDeleteBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // back_layout and the views after it have no field in the fragment and exist here only as
    // click sources.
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
    // Clearing target first makes a repeated unbind throw instead of running twice.
    HuibenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookBackImg = null;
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

    // Removing the listeners drops their captured reference to the fragment from the views.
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
