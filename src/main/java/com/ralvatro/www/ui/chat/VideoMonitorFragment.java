/*
 * Runs one monitoring call to a single device. onCreateView resolves the target id and title from
 * the arguments or from MainApplication's current device, wires the direction pad and both
 * hold-to-talk views, then calls startMonitor, which dials once the connection helper calls back.
 * onCallState receives every state UCSCall reports for the call. It keeps inCall and answered,
 * which decide what onClick's restart, hang-up, record and capture branches do, and it passes the
 * state to MyChronometer for the text. unbinder also serves as a liveness flag: onDestroyView
 * hangs up and nulls it, so a dial callback or call state that arrives after the view is gone is
 * dropped.
 */
package com.ralvatro.www.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fgecctv.mqttserve.CloudringSDK;
import com.fgecctv.mqttserve.sdk.bean.ipcamera.Control;
import com.magic.publiclib.constants.Constants;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_customview.SlideSpeakView;
import com.magic.publiclib.pub_customview.VoiceRecorder;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ucsrtc.ucsrtc.im_demo.IMMessageActivity;
import com.ralvatro.www.ucsrtc.ucsrtc.model.LoginOutState;
import com.ralvatro.www.ui.CommonActivity;
import com.ralvatro.www.ui.customview.MyChronometer;
import com.ralvatro.www.ui.customview.SlideView;
import com.ucsrtcim.IMManager;
import com.ucsrtcim.data.CategoryId;
import com.ucsrtcim.data.db.ConversationInfo;
import com.ucsrtctcp.UCSCall;
import com.ucsrtctcp.data.UcsReason;
import com.ucsrtctcp.listener.ICallStateListener;

import java.text.DateFormat;
import java.util.Date;

/**
 * Video monitoring of the robot ("userId"/"nickName" arguments, else the current device): opening
 * starts a video call the robot answers, home_rl_camera stops or restarts it. No video is
 * rendered: the screen shows the call state and its duration. The pad turns the robot's camera
 * in full screen; record and capture need an answered call and save under Constants.IMAGE_PATH.
 * Holding home_slide_speak (home_land_slide_speak in full screen) sends the robot a voice message.
 */
public class VideoMonitorFragment extends Fragment implements ICallStateListener {
    ImmersionTopView immersionTopView;
    SlideView landSlideView;
    ImageView mLandCallEndTv;
    CheckBox mVideoRecord;
    MyChronometer mChronometer;
    LinearLayout landAnswerLl;
    ImageView landRefuseIv;
    ImageView landAnswerIv;
    RelativeLayout cameraControlRl;
    RelativeLayout mHomeFlContent;
    RelativeLayout mRlCamera;
    RelativeLayout mControlRl;
    RelativeLayout mHomeVideoVoice;
    SlideSpeakView slideSpeak;
    SlideSpeakView landSlideSpeak;
    ImageView chatMessage;
    ImageView mIvVideo;
    ImageView homeLandRecordIv;
    ImageButton homeSwitchCamera;
    RecyclerView mImageListRecycler;

    /**
     * Non-null only between onCreateView and onDestroyView; the dial callback and onCallState read
     * it to tell whether the view still exists.
     */
    private Unbinder unbinder;
    private TextView stateTv;
    private String deviceId;
    private String nickName;
    /**
     * True after any state other than STATE_HANGUP, until a hang-up arrives; onClick uses it to
     * choose between dialing again and hanging up.
     */
    private boolean inCall;
    /**
     * True only while the last reported state is STATE_ANSWERED; recording and capture refuse to
     * start without it.
     */
    private boolean answered;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_monitor, container, false);
        unbinder = ButterKnife.bind(this, view);
        stateTv = view.findViewById(R.id.vmf_state_tv);
        Bundle args = getArguments();
        DeviceBean device = MainApplication.getInstance().getmDeviceBean();
        // An argument wins only when the bundle exists and holds a non-null value; otherwise the
        // current device's value is used. With neither, the field stays null, and startMonitor
        // then dials nothing.
        deviceId = args != null && args.getString("userId") != null ? args.getString("userId")
                : device == null ? null : device.getDeviceId();
        nickName = args != null && args.getString("nickName") != null ? args.getString("nickName")
                : device == null ? null : device.getAlias_name();
        // An empty or null nickname falls back to the generic monitor title.
        immersionTopView.setTitle(TextUtils.isEmpty(nickName) ? getString(R.string.im_monitor_title) : nickName);
        immersionTopView.setLeftOnClickListener(v -> getActivity().onBackPressed());
        landSlideView.setSlideCallBack(new SlideView.SlideCallBack() {
            // One Control is built for the whole pad and reused for every press. userId is always
            // set, but deviceId and deviceTypeId are assigned only when a current device exists,
            // and deviceId is the resolved field, which may come from the arguments.
            final Control control = new Control();

            {
                control.userId = Account.getUserId();
                if (device != null) {
                    control.deviceId = deviceId;
                    control.deviceTypeId = device.getDeviceTypeId();
                }
            }

            // Each press overwrites the shared direction and sends the same Control, so the
            // direction set last is the one that goes out.
            private void turn(String direction) {
                control.direction = direction;
                CloudringSDK.getInstance().controlIpc(control);
            }

            @Override
            public void up() {
                turn("3");
            }

            @Override
            public void down() {
                turn("4");
            }

            @Override
            public void left() {
                turn("1");
            }

            @Override
            public void right() {
                turn("2");
            }
        });
        // Both hold-to-talk views share this listener; a null result from sendVoice is treated as
        // a failed send and reported with a toast.
        VoiceRecorder.OnRecordListener talk = (clip, seconds) -> {
            if (IMManager.sendVoice(deviceId, clip, seconds) == null) {
                ToastUtils.showToast(getContext(), R.string.im_send_fail);
            }
        };
        slideSpeak.setOnRecordListener(talk);
        landSlideSpeak.setOnRecordListener(talk);
        mImageListRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Starts in the portrait layout: answer buttons hidden, panels shown, and the pad hidden
        // until fullScreen(true).
        landAnswerLl.setVisibility(View.GONE);
        mHomeFlContent.setVisibility(View.VISIBLE);
        cameraControlRl.setVisibility(View.GONE);
        startMonitor();
        return view;
    }

    /** Its own title bar replaces the host's: the host's bar is hidden and the content fills the screen. */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Requires the host to be a CommonActivity; any other host throws ClassCastException here.
        CommonActivity host = (CommonActivity) getActivity();
        host.getImmersionTopView().setVisibility(View.GONE);
        host.getContentFl().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Without an id the screen stays idle. Otherwise the dial waits for connectThen's callback,
     * and the unbinder check drops it if the view was destroyed in the meantime.
     */
    private void startMonitor() {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        LoginOutState.connectThen(getContext(), () -> {
            if (unbinder != null) {
                UCSCall.dial(deviceId, this);
            }
        });
    }

    @Override
    public void onCallState(int state, UcsReason reason) {
        // States that arrive after onDestroyView are ignored, since the views they would update
        // are unbound.
        if (unbinder == null) {
            return;
        }
        // For example, STATE_DIALING gives inCall true and answered false; STATE_ANSWERED gives
        // both true; STATE_HANGUP gives both false and unchecks the record box.
        inCall = state != UCSCall.STATE_HANGUP;
        answered = state == UCSCall.STATE_ANSWERED;
        if (!inCall) {
            mVideoRecord.setChecked(false);
        }
        mChronometer.showCallState(state, reason, stateTv);
    }

    void onClick(View view) {
        int id = view.getId();
        // home_rl_camera toggles: it dials when idle and hangs up during a call.
        // home_land_answer_iv only dials when idle and does nothing during a call.
        if (id == R.id.home_rl_camera || id == R.id.home_land_answer_iv) {
            if (!inCall) {
                startMonitor();
            } else if (id == R.id.home_rl_camera) {
                UCSCall.hangUp(this);
            }
        } else if (id == R.id.home_land_call_end_tv || id == R.id.home_land_refuse_iv) {
            UCSCall.hangUp(this);
        } else if (id == R.id.home_chat_message) {
            if (!TextUtils.isEmpty(deviceId)) {
                ConversationInfo c = new ConversationInfo();
                c.setCategoryId(CategoryId.PERSONAL);
                c.setTargetId(deviceId);
                c.setConversationTitle(nickName);
                startActivity(new Intent(getActivity(), IMMessageActivity.class).putExtra("conversation", c));
            }
        } else if (id == R.id.home_switch_camera) {
            // A negative result means no camera could be switched to; 1 is reported as the front
            // camera and any other value as the back camera.
            int camera = UCSCall.switchCamera();
            ToastUtils.showToast(getContext(), getString(camera < 0 ? R.string.im_camera_unavailable
                    : camera == 1 ? R.string.im_camera_front : R.string.im_camera_back));
        } else if (id == R.id.home_video_record || id == R.id.home_record_click_tv) {
            if (id == R.id.home_record_click_tv) {
                mVideoRecord.toggle();
            }
            if (!answered) {
                // Without an answered call the box is forced back to unchecked, so it never shows
                // a recording that did not start.
                mVideoRecord.setChecked(false);
                ToastUtils.showToast(getContext(), getString(R.string.video_record_hint));
            } else if (mVideoRecord.isChecked()) {
                // The file is named after the current date and time in the default locale's
                // date-time format.
                UCSCall.startVideoRecord(Constants.IMAGE_PATH + DateFormat.getDateTimeInstance().format(new Date()) + ".mp4");
            } else {
                ToastUtils.showToast(getContext(), getString(R.string.video_saved, UCSCall.stopVideoRecord()));
            }
        } else if (id == R.id.home_video_catch) {
            if (!answered) {
                ToastUtils.showToast(getContext(), getString(R.string.video_capture_hint));
            } else {
                // Uses the same naming as recordings, with .jpg; the toast shows the path right
                // after the capture call returns.
                String path = Constants.IMAGE_PATH + DateFormat.getDateTimeInstance().format(new Date()) + ".jpg";
                UCSCall.videoCapture(path);
                ToastUtils.showToast(getContext(), getString(R.string.video_saved, path));
            }
        } else if (id == R.id.home_call_end_tv) {
            // home_call_end_tv enters full screen and home_land_record_click_tv leaves it.
            fullScreen(true);
        } else if (id == R.id.home_land_record_click_tv) {
            fullScreen(false);
        }
    }

    /** Full screen landscape with the camera pad, or back to the portrait panels. */
    private void fullScreen(boolean full) {
        // Requires a CommonActivity host, as onViewCreated does; the orientation and the three
        // visibilities always change together.
        CommonActivity host = (CommonActivity) getActivity();
        if (full) {
            host.setActivityLandscape();
        } else {
            host.setActivityPortrait();
        }
        immersionTopView.setVisibility(full ? View.GONE : View.VISIBLE);
        mHomeFlContent.setVisibility(full ? View.GONE : View.VISIBLE);
        cameraControlRl.setVisibility(full ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Hangs up before unbinding, then nulls unbinder so that pending dial callbacks and call
        // states see the view as gone.
        UCSCall.hangUp(this);
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }
}
