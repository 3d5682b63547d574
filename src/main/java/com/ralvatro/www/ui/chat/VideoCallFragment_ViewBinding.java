/*
 * Wires VideoCallFragment to its layout. The constructor looks up each id (all are required),
 * stores the typed views in the fragment's fields, and attaches a click handler to eight of the
 * views. Every handler forwards to the single target.onClick, which has to tell the views apart by
 * id. The clickable views are also kept here, so that unbind can null the fragment's fields and
 * then detach each listener.
 */
package com.ralvatro.www.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatro.www.R;
import com.ralvatro.www.ui.customview.MyChronometer;
import com.ralvatro.www.ui.customview.SlideView;

/**
 * Binds VideoCallFragment's view fields and its onClick handler against the fragment's root view
 * (hand-written in the style of the generated bindings); unbind undoes both, once.
 */
public class VideoCallFragment_ViewBinding implements Unbinder {
  private VideoCallFragment target;

  /**
   * These eight views are kept only so unbind can remove the click listeners attached in the
   * constructor.
   */
  private View videoRecordView;

  private View landCallEndTvView;

  private View landAnswerIvView;

  private View landRefuseIvView;

  private View videoCatchView;

  private View callEndTvView;

  private View recordClickTvView;

  private View landRecordClickTvView;

  @UiThread
  public VideoCallFragment_ViewBinding(final VideoCallFragment target, View source) {
    this.target = target;

    View view;
    // Required lookup: a missing id or a view of another type throws here, at bind time.
    target.mChronometer = Utils.findRequiredViewAsType(source, R.id.home_chronometer, "field 'mChronometer'", MyChronometer.class);
    view = Utils.findRequiredView(source, R.id.home_video_record, "field 'mVideoRecord' and method 'onClick'");
    target.mVideoRecord = Utils.castView(view, R.id.home_video_record, "field 'mVideoRecord'", CheckBox.class);
    videoRecordView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the main thread has
    // handled the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_land_call_end_tv, "field 'mLandCallEndTv' and method 'onClick'");
    target.mLandCallEndTv = Utils.castView(view, R.id.home_land_call_end_tv, "field 'mLandCallEndTv'", ImageView.class);
    landCallEndTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mHomeFlContent = Utils.findRequiredViewAsType(source, R.id.home_fl_content, "field 'mHomeFlContent'", RelativeLayout.class);
    target.landAnswerLl = Utils.findRequiredViewAsType(source, R.id.home_land_answer_ll, "field 'landAnswerLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.home_land_answer_iv, "field 'landAnswerIv' and method 'onClick'");
    target.landAnswerIv = Utils.castView(view, R.id.home_land_answer_iv, "field 'landAnswerIv'", ImageView.class);
    landAnswerIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_land_refuse_iv, "field 'landRefuseIv' and method 'onClick'");
    target.landRefuseIv = Utils.castView(view, R.id.home_land_refuse_iv, "field 'landRefuseIv'", ImageView.class);
    landRefuseIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cameraControlRl = Utils.findRequiredViewAsType(source, R.id.home_camera_control_rl, "field 'cameraControlRl'", RelativeLayout.class);
    target.landSlideView = Utils.findRequiredViewAsType(source, R.id.home_land_slideView, "field 'landSlideView'", SlideView.class);
    // These views get a click handler but no field in the fragment; only this binding holds them.
    view = Utils.findRequiredView(source, R.id.home_video_catch, "method 'onClick'");
    videoCatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_call_end_tv, "method 'onClick'");
    callEndTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_record_click_tv, "method 'onClick'");
    recordClickTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_land_record_click_tv, "method 'onClick'");
    landRecordClickTvView = view;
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
    VideoCallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws before anything is touched twice.
    this.target = null;

    target.mChronometer = null;
    target.mVideoRecord = null;
    target.mLandCallEndTv = null;
    target.mHomeFlContent = null;
    target.landAnswerLl = null;
    target.landAnswerIv = null;
    target.landRefuseIv = null;
    target.cameraControlRl = null;
    target.landSlideView = null;

    // Each listener holds the fragment through target, so detaching them drops the views'
    // reference to the fragment.
    videoRecordView.setOnClickListener(null);
    videoRecordView = null;
    landCallEndTvView.setOnClickListener(null);
    landCallEndTvView = null;
    landAnswerIvView.setOnClickListener(null);
    landAnswerIvView = null;
    landRefuseIvView.setOnClickListener(null);
    landRefuseIvView = null;
    videoCatchView.setOnClickListener(null);
    videoCatchView = null;
    callEndTvView.setOnClickListener(null);
    callEndTvView = null;
    recordClickTvView.setOnClickListener(null);
    recordClickTvView = null;
    landRecordClickTvView.setOnClickListener(null);
    landRecordClickTvView = null;
  }
}
