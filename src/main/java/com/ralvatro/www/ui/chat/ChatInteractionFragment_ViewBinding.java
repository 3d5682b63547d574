/*
 * Binds the views of a ChatInteractionFragment layout into the fragment's fields, and later undoes
 * that binding. The constructor looks up each id inside the given source view and casts it to the
 * field's type. It makes the camera area and the chat-message icon forward their clicks to the
 * fragment's onClick. Those two views are also kept here so unbind can detach their listeners.
 * unbind clears every field it set and can run only once per binding.
 */
package com.ralvatro.www.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_customview.SlideSpeakView;
import com.ralvatro.www.R;
import com.ralvatro.www.ui.customview.MyChronometer;

public class ChatInteractionFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value to detect that it has
   * already run.
   */
  private ChatInteractionFragment target;

  /**
   * Held only so unbind can remove the click listener; the matching field on the target is cleared
   * separately.
   */
  private View rlCameraView;

  private View chatMessageView;

  @UiThread
  public ChatInteractionFragment_ViewBinding(final ChatInteractionFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, and appears in the error raised
    // when the id is not found under source.
    view = Utils.findRequiredView(source, R.id.home_rl_camera, "field 'mRlCamera' and method 'onClick'");
    target.mRlCamera = Utils.castView(view, R.id.home_rl_camera, "field 'mRlCamera'", RelativeLayout.class);
    rlCameraView = view;
    // The anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which finds and casts in one step.
    target.mControlRl = Utils.findRequiredViewAsType(source, R.id.home_video_control_rl, "field 'mControlRl'", RelativeLayout.class);
    target.slideSpeak = Utils.findRequiredViewAsType(source, R.id.home_slide_speak, "field 'slideSpeak'", SlideSpeakView.class);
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
    target.mChronometer = Utils.findRequiredViewAsType(source, R.id.home_chronometer, "field 'mChronometer'", MyChronometer.class);
    target.mImageListRecycler = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'mImageListRecycler'", RecyclerView.class);
    target.immersionTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'immersionTopView'", ImmersionTopView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatInteractionFragment target = this.target;
    // A second unbind fails here instead of silently clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlCamera = null;
    target.mControlRl = null;
    target.slideSpeak = null;
    target.chatMessage = null;
    target.mIvVideo = null;
    target.mChronometer = null;
    target.mImageListRecycler = null;
    target.immersionTopView = null;

    // Dropping the listener removes the view's reference to the fragment captured above.
    rlCameraView.setOnClickListener(null);
    rlCameraView = null;
    chatMessageView.setOnClickListener(null);
    chatMessageView = null;
  }
}
