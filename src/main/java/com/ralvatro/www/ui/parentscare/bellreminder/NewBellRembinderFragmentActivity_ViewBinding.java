/*
 * Connects a NewBellRembinderFragmentActivity to its layout. The constructor looks up each
 * required view under a root view and stores eight of them in the activity's fields. It forwards
 * clicks on four views to the activity's onClick and check changes on one view to its
 * onCheckedChanged. unbind reverses this by clearing those fields and detaching the listeners, and
 * it can run only once per binding.
 */
package com.ralvatro.www.ui.parentscare.bellreminder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_customview.RecordButton;
import com.ralvatro.www.R;

public class NewBellRembinderFragmentActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private NewBellRembinderFragmentActivity target;

  /**
   * Views that got listeners are kept here so unbind can still reach them to detach listeners
   * after the activity's fields are cleared.
   */
  private View reminderFamilySelectCbView;
  private View reminderTypeIvView;
  private View reminderTimeRlView;
  private View rightTvView;
  private View repeatTimeRlView;

  @UiThread
  public NewBellRembinderFragmentActivity_ViewBinding(NewBellRembinderFragmentActivity target) {
    // Uses the window's decor view as the search root, so every id bound below must exist
    // somewhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewBellRembinderFragmentActivity_ViewBinding(final NewBellRembinderFragmentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class; the quoted text only names the member in that error message.
    target.top_view = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'top_view'", ImmersionTopView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.reminder_family_recycle, "field 'mRecycleView'", RecyclerView.class);
    // This checkbox is both the mSelectCb field and a click source, so it is looked up untyped
    // once, cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.reminder_family_select_cb, "field 'mSelectCb' and method 'onClick'");
    target.mSelectCb = Utils.castView(view, R.id.reminder_family_select_cb, "field 'mSelectCb'", CheckBox.class);
    reminderFamilySelectCbView = view;
    // The debouncing listener shares one enabled flag with all other debounced listeners and
    // re-enables it by a post to the view, so a second tap on any debounced view before that post
    // runs is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four click sources call the same onClick, which has to tell them apart by the id of
        // p0.
        target.onClick(p0);
      }
    });
    target.mReminderTitleEt = Utils.findRequiredViewAsType(source, R.id.reminder_title_et, "field 'mReminderTitleEt'", EditText.class);
    target.mReminderRecordBtn = Utils.findRequiredViewAsType(source, R.id.reminder_record_btn, "field 'mReminderRecordBtn'", RecordButton.class);
    target.mReminderTimeTv = Utils.findRequiredViewAsType(source, R.id.reminder_time_tv, "field 'mReminderTimeTv'", TextView.class);
    target.mRepeatTimeTv = Utils.findRequiredViewAsType(source, R.id.repeat_time_tv, "field 'mRepeatTimeTv'", TextView.class);
    target.mRemarksEt = Utils.findRequiredViewAsType(source, R.id.remarks_content_text, "field 'mRemarksEt'", EditText.class);
    // The view is cast to CompoundButton without a type check, so the layout must use a
    // CompoundButton here or binding fails with a ClassCastException.
    view = Utils.findRequiredView(source, R.id.reminder_type_iv, "method 'onCheckedChanged'");
    reminderTypeIvView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // Only the new checked state is forwarded; the button itself is not passed on.
          target.onCheckedChanged(p1);
        }
    });
    view = Utils.findRequiredView(source, R.id.reminder_time_rl, "method 'onClick'");
    reminderTimeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'onClick'");
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_time_rl, "method 'onClick'");
    repeatTimeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewBellRembinderFragmentActivity target = this.target;
    // The target field doubles as the bound flag: a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are cleared the activity must not touch these views again.
    target.top_view = null;
    target.mRecycleView = null;
    target.mSelectCb = null;
    target.mReminderTitleEt = null;
    target.mReminderRecordBtn = null;
    target.mReminderTimeTv = null;
    target.mRepeatTimeTv = null;
    target.mRemarksEt = null;

    // Detaching removes the anonymous listeners, each of which holds the activity as target, from
    // the views.
    reminderFamilySelectCbView.setOnClickListener(null);
    reminderFamilySelectCbView = null;
    ((CompoundButton) reminderTypeIvView).setOnCheckedChangeListener(null);
    reminderTypeIvView = null;
    reminderTimeRlView.setOnClickListener(null);
    reminderTimeRlView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    repeatTimeRlView.setOnClickListener(null);
    repeatTimeRlView = null;
  }
}
