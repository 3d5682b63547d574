/*
 * Binds VideoMonitorFragment's layout: the constructor looks up views by id in source, casts them
 * into twenty fields on the target, and attaches debounced click listeners to eleven views. Each
 * listener forwards to the single target.onClick, which must tell the views apart by id. Every
 * clickable view is also kept here so unbind can detach its listener. Three clickable views
 * (record click, call end and video catch) have no field on the target and exist here only as
 * listener holders. unbind clears all twenty fields and eleven listeners and fails if called a
 * second time.
 */
package com.ralvatro.www.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_customview.SlideSpeakView;
import com.ralvatro.www.R;
import com.ralvatro.www.ui.customview.MyChronometer;
import com.ralvatro.www.ui.customview.SlideView;

public class VideoMonitorFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; the null check in unbind relies on this.
   */
  private VideoMonitorFragment target;

  /**
   * These View fields are kept only for unbind; each matches one view given a click listener
   * below.
   */
  private View landCallEndTvView;

  private View videoRecordView;

  private View landRefuseIvView;

  private View landAnswerIvView;

  private View rlCameraView;

  private View chatMessageView;

  private View landRecordClickTvView;

  private View switchCameraView;

  /**
   * recordClickTvView, callEndTvView and videoCatchView have no counterpart field on the target.
   */
  private View recordClickTvView;

  private View callEndTvView;

  private View videoCatchView;

  @UiThread
  public VideoMonitorFragment_ViewBinding(final VideoMonitorFragment target, View source) {
    this.target = target;

    View view;
    // Views that take no clicks use findRequiredViewAsType, which finds and casts in one call.
    target.immersionTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'immersionTopView'", ImmersionTopView.class);
    target.landSlideView = Utils.findRequiredViewAsType(source, R.id.home_land_slideView, "field 'landSlideView'", SlideView.class);
    // The description names both the field and the method, and shows up in the error if the id is
    // missing from source.
    view = Utils.findRequiredView(source, R.id.home_land_call_end_tv, "field 'mLandCallEndTv' and method 'onClick'");
    target.mLandCallEndTv = Utils.castView(view, R.id.home_land_call_end_tv, "field 'mLandCallEndTv'", ImageView.class);
    landCallEndTvView = view;
    // Every anonymous listener captures target, so each view holds the fragment until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mVideoRecord is a CheckBox: its state has already toggled by the time doClick reaches
    // target.onClick.
    view = Utils.findRequiredView(source, R.id.home_video_record, "field 'mVideoRecord' and method 'onClick'");
    target.mVideoRecord = Utils.castView(view, R.id.home_video_record, "field 'mVideoRecord'", CheckBox.class);
    videoRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mChronometer = Utils.findRequiredViewAsType(source, R.id.home_chronometer, "field 'mChronometer'", MyChronometer.class);
    target.landAnswerLl = Utils.findRequiredViewAsType(source, R.id.home_land_answer_ll, "field 'landAnswerLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.home_land_refuse_iv, "field 'landRefuseIv' and method 'onClick'");
    target.landRefuseIv = Utils.castView(view, R.id.home_land_refuse_iv, "field 'landRefuseIv'", ImageView.class);
    landRefuseIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_land_answer_iv, "field 'landAnswerIv' and method 'onClick'");
    target.landAnswerIv = Utils.castView(view, R.id.home_land_answer_iv, "field 'landAnswerIv'", ImageView.class);
    landAnswerIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cameraControlRl = Utils.findRequiredViewAsType(source, R.id.home_camera_control_rl, "field 'cameraControlRl'", RelativeLayout.class);
    target.mHomeFlContent = Utils.findRequiredViewAsType(source, R.id.home_fl_content, "field 'mHomeFlContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.home_rl_camera, "field 'mRlCamera' and method 'onClick'");
    target.mRlCamera = Utils.castView(view, R.id.home_rl_camera, "field 'mRlCamera'", RelativeLayout.class);
    rlCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mControlRl = Utils.findRequiredViewAsType(source, R.id.home_video_control_rl, "field 'mControlRl'", RelativeLayout.class);
    target.mHomeVideoVoice = Utils.findRequiredViewAsType(source, R.id.home_video_voice, "field 'mHomeVideoVoice'", RelativeLayout.class);
    target.slideSpeak = Utils.findRequiredViewAsType(source, R.id.home_slide_speak, "field 'slideSpeak'", SlideSpeakView.class);
    target.landSlideSpeak = Utils.findRequiredViewAsType(source, R.id.home_land_slide_speak, "field 'landSlideSpeak'", SlideSpeakView.class);
    view = Utils.findRequiredView(source, R.id.home_chat_message, "field 'chatMessage' and method 'onClick'");
    target.chatMessage = Utils.castView(view, R.id.home_chat_message, "field 'chatMessage'", ImageView.class);
    chatMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvVideo = Utils.findRequiredViewAsType(source, R.id.home_iv_video, "field 'mIvVideo'", ImageView.class);
    // The id home_land_record_click_tv is bound to field homeLandRecordIv and cast to ImageView.
    view = Utils.findRequiredView(source, R.id.home_land_record_click_tv, "field 'homeLandRecordIv' and method 'onClick'");
    target.homeLandRecordIv = Utils.castView(view, R.id.home_land_record_click_tv, "field 'homeLandRecordIv'", ImageView.class);
    landRecordClickTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The switch-camera view is cast to ImageButton; a different widget type under this id would
    // fail the cast.
    view = Utils.findRequiredView(source, R.id.home_switch_camera, "field 'homeSwitchCamera' and method 'onClick'");
    target.homeSwitchCamera = Utils.castView(view, R.id.home_switch_camera, "field 'homeSwitchCamera'", ImageButton.class);
    switchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mImageListRecycler = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'mImageListRecycler'", RecyclerView.class);
    // This description names only the method, because no field receives this view.
    view = Utils.findRequiredView(source, R.id.home_record_click_tv, "method 'onClick'");
    recordClickTvView = view;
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
    view = Utils.findRequiredView(source, R.id.home_video_catch, "method 'onClick'");
    videoCatchView = view;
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
    VideoMonitorFragment target = this.target;
    // A second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so even if a later step throws, a repeated unbind still reports
    // bindings as cleared.
    this.target = null;

    target.immersionTopView = null;
    target.landSlideView = null;
    target.mLandCallEndTv = null;
    target.mVideoRecord = null;
    target.mChronometer = null;
    target.landAnswerLl = null;
    target.landRefuseIv = null;
    target.landAnswerIv = null;
    target.cameraControlRl = null;
    target.mHomeFlContent = null;
    target.mRlCamera = null;
    target.mControlRl = null;
    target.mHomeVideoVoice = null;
    target.slideSpeak = null;
    target.landSlideSpeak = null;
    target.chatMessage = null;
    target.mIvVideo = null;
    target.homeLandRecordIv = null;
    target.homeSwitchCamera = null;
    target.mImageListRecycler = null;

    // Removing each listener drops the view's captured reference to the fragment; the order of
    // these pairs does not matter.
    landCallEndTvView.setOnClickListener(null);
    landCallEndTvView = null;
    videoRecordView.setOnClickListener(null);
    videoRecordView = null;
    landRefuseIvView.setOnClickListener(null);
    landRefuseIvView = null;
    landAnswerIvView.setOnClickListener(null);
    landAnswerIvView = null;
    rlCameraView.setOnClickListener(null);
    rlCameraView = null;
    chatMessageView.setOnClickListener(null);
    chatMessageView = null;
    landRecordClickTvView.setOnClickListener(null);
    landRecordClickTvView = null;
    switchCameraView.setOnClickListener(null);
    switchCameraView = null;
    recordClickTvView.setOnClickListener(null);
    recordClickTvView = null;
    callEndTvView.setOnClickListener(null);
    callEndTvView = null;
    videoCatchView.setOnClickListener(null);
    videoCatchView = null;
  }
}
