/*
 * Connects QinziFragment to its inflated layout. The constructor stores the title label in
 * mTopBarName, then finds nine clickable views, keeps each one in a field and gives it a
 * debouncing listener. The three device images call buttonClick and the six feature tiles call
 * entryClick; both receive the clicked view, and its id picks the branch. unbind may run once: it
 * clears mTopBarName, removes each listener and drops every stored view. A second call throws
 * IllegalStateException.
 */
package com.ralvatro.www.ui.mainfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.www.R;

public class QinziFragment_ViewBinding implements Unbinder {
  /**
   * Also serves as the bound flag that unbind checks and clears.
   */
  private QinziFragment target;

  /**
   * These views are kept only so that unbind can remove their listeners.
   */
  private View qinziControlImgView;

  private View qinziChatImgView;

  private View qinziVideoImgView;

  private View adultEntryView;

  private View bellEntryView;

  private View sportEntryView;

  private View recordEntryView;

  private View bookEntryView;

  private View danceEntryView;

  @UiThread
  public QinziFragment_ViewBinding(final QinziFragment target, View source) {
    this.target = target;

    View view;
    // A layout that lacks fragment_topbar_name, or has a non-TextView under that id, fails here
    // before any listener is set.
    target.mTopBarName = Utils.findRequiredViewAsType(source, R.id.fragment_topbar_name, "field 'mTopBarName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qinzi_control_img, "method 'buttonClick'");
    qinziControlImgView = view;
    // Both handlers switch on view.getId(), so the listener must pass the clicked view p0 through
    // unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qinzi_chat_img, "method 'buttonClick'");
    qinziChatImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qinzi_video_img, "method 'buttonClick'");
    qinziVideoImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    // From here on the tiles call entryClick rather than buttonClick. If an id moves between the
    // two annotation lists in the fragment, it must move here as well.
    view = Utils.findRequiredView(source, R.id.qinzi_adult_entry, "method 'entryClick'");
    adultEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.entryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qinzi_bell_entry, "method 'entryClick'");
    bellEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.entryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qinzi_sport_entry, "method 'entryClick'");
    sportEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.entryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qinzi_record_entry, "method 'entryClick'");
    recordEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.entryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qinzi_book_entry, "method 'entryClick'");
    bookEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.entryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qinzi_dance_entry, "method 'entryClick'");
    danceEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.entryClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QinziFragment target = this.target;
    // Throws on a second call, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBarName = null;

    // Clearing each listener drops the fragment reference that the anonymous listener captured as
    // target.
    qinziControlImgView.setOnClickListener(null);
    qinziControlImgView = null;
    qinziChatImgView.setOnClickListener(null);
    qinziChatImgView = null;
    qinziVideoImgView.setOnClickListener(null);
    qinziVideoImgView = null;
    adultEntryView.setOnClickListener(null);
    adultEntryView = null;
    bellEntryView.setOnClickListener(null);
    bellEntryView = null;
    sportEntryView.setOnClickListener(null);
    sportEntryView = null;
    recordEntryView.setOnClickListener(null);
    recordEntryView = null;
    bookEntryView.setOnClickListener(null);
    bookEntryView = null;
    danceEntryView.setOnClickListener(null);
    danceEntryView = null;
  }
}
