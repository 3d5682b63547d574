/*
 * Drives the video-call screen for the device supplied by the hosting CommonActivity. It covers
 * camera pan gestures, answer and end actions, snapshot capture, recording, and switching between
 * a portrait layout and a full-screen landscape layout. The inflated view is cached through a weak
 * reference, so a later onCreateView returns the same view while it is still reachable. The
 * isAccepted flag, set from outside through setAccepted, decides whether capture and recording are
 * allowed. Several methods cast the host activity to CommonActivity, so the fragment works only
 * inside that activity.
 */
package com.ralvatro.www.ui.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fgecctv.mqttserve.CloudringSDK;
import com.fgecctv.mqttserve.sdk.bean.ipcamera.Control;
import com.magic.publiclib.constants.Constants;
import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.magic.publiclib.pub_utils.UIUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.ui.CommonActivity;
import com.ralvatro.www.ui.customview.MyChronometer;
import com.ralvatro.www.ui.customview.SlideView;
import com.ucsrtctcp.UCSCall;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Date;

public class VideoCallFragment extends Fragment {

    /**
     * Fields marked with BindView are filled by ButterKnife.bind in onCreateView, before initView
     * reads them.
     */
    @BindView(R.id.home_chronometer)
    MyChronometer mChronometer;

    @BindView(R.id.home_video_record)
    CheckBox mVideoRecord;

    @BindView(R.id.home_land_call_end_tv)
    ImageView mLandCallEndTv;

    @BindView(R.id.home_fl_content)
    RelativeLayout mHomeFlContent;

    @BindView(R.id.home_land_answer_ll)
    LinearLayout landAnswerLl;

    @BindView(R.id.home_land_answer_iv)
    ImageView landAnswerIv;

    @BindView(R.id.home_land_refuse_iv)
    ImageView landRefuseIv;

    @BindView(R.id.home_camera_control_rl)
    RelativeLayout cameraControlRl;

    @BindView(R.id.home_land_slideView)
    SlideView landSlideView;
    /**
     * Set in onAttach, which runs before onCreateView, so the Control built in initView can read
     * the device ids.
     */
    private DeviceBean deviceBean;

    /**
     * Stays false until setAccepted(true); while false, capture and record only show a hint.
     */
    private boolean isAccepted = false;

    private WeakReference<View> reference;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated, bound and initialised only when there is no cached view or it has
        // been collected. Otherwise the earlier view is returned with its state.
        if (reference == null || reference.get() == null) {
            View view = inflater.inflate(R.layout.fragment_home_video_call, container, false);
            ButterKnife.bind(this, view);
            initView();
            reference = new WeakReference<>(view);
        }
        return reference.get();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ((CommonActivity) getActivity()).getImmersionTopView().setBackgGround(R.color.public_color_transparent);
        ((CommonActivity) getActivity()).getImmersionTopView().whitegroundAble(false);
        // Content frame is made to fill its parent with no margins; restoreSurfaceView later
        // re-adds a top margin.
        FrameLayout contentFl = ((CommonActivity) getActivity()).getContentFl();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentFl.setLayoutParams(layoutParams);
    }

    private void initView() {
        // Turns slide gestures into pan commands sent through the cloud SDK.
        landSlideView.setSlideCallBack(new SlideView.SlideCallBack() {
            // One Control per callback is reused for every gesture; only direction changes between
            // sends.
            Control control = new Control();

            {
                control.userId = Account.getUserId();
                if (deviceBean != null) {
                    control.deviceId = deviceBean.getDeviceId();
                    control.deviceTypeId = deviceBean.getDeviceTypeId();
                }
            }

            @Override
            public void up() {
                // Direction codes used here: up is "3", down is "4", left is "1" and right is "2".
                control.direction = "3";
                CloudringSDK.getInstance().controlIpc(control);
            }

            @Override
            public void down() {
                control.direction = "4";
                CloudringSDK.getInstance().controlIpc(control);
            }

            @Override
            public void left() {
                control.direction = "1";
                CloudringSDK.getInstance().controlIpc(control);
            }

            @Override
            public void right() {
                control.direction = "2";
                CloudringSDK.getInstance().controlIpc(control);
            }
        });

        // Starting state: the answer row and camera controls are hidden and the main content is
        // shown.
        landAnswerLl.setVisibility(View.GONE);
        mHomeFlContent.setVisibility(View.VISIBLE);
        cameraControlRl.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a CommonActivity.
        deviceBean = ((CommonActivity) context).getDeviceBean();
    }


    /**
     * Answering only hides the main content panel; it changes no call state or flag here.
     */
    private void answerCall() {
        mHomeFlContent.setVisibility(View.GONE);
    }

    /**
     * Stops the call timer and puts a fixed end-of-call text in the top bar title.
     */
    private void callEnd() {
        mChronometer.stop();
        ((CommonActivity) getActivity()).getImmersionTopView().setTitle("结束通话");
    }


    private void videoRefuse() {

    }

    private void captureImage() {
        // While isAccepted is false, capture is refused with a hint toast; in a call the frame is
        // saved to the file named after the time.
        if (!isAccepted) {
            ToastUtils.showToast(getContext(), getResources().getString(R.string.video_capture_hint));

        } else {
            // The name is IMAGE_PATH plus the default-locale date-time text, which has second
            // resolution. Two captures within the same second therefore produce the same path.
            String path = Constants.IMAGE_PATH + DateFormat.getDateTimeInstance().format(new Date()) + ".jpg";
            UCSCall.videoCapture(path);
            ToastUtils.showToast(getContext(), getString(R.string.video_saved, path));
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void recordVideo() {
        if (!isAccepted) {
            // Undoes the toggle the click just made, so the box cannot show recording when no call
            // is accepted.
            mVideoRecord.setChecked(false);
            ToastUtils.showToast(getContext(), getResources().getString(R.string.video_record_hint));
        } else if (mVideoRecord.isChecked()) {
            UCSCall.startVideoRecord(Constants.IMAGE_PATH + DateFormat.getDateTimeInstance().format(new Date()) + ".mp4");
        } else {
            ToastUtils.showToast(getContext(), getString(R.string.video_saved, UCSCall.stopVideoRecord()));
        }
    }

    /** Follows the call state (VideoConverseActivity): answered or not; an ended call unchecks record. */
    public void setAccepted(boolean accepted) {
        isAccepted = accepted;
        if (!accepted) {
            mVideoRecord.setChecked(false);
        }
    }


    /**
     * Dispatches by view id. home_call_end_tv enters full screen, home_land_record_click_tv
     * restores portrait, home_land_call_end_tv ends the call, and home_record_click_tv does
     * nothing.
     */
    @OnClick({R.id.home_video_record, R.id.home_video_catch, R.id.home_call_end_tv, R.id.home_record_click_tv, R.id.home_land_record_click_tv, R.id.home_land_call_end_tv, R.id.home_land_refuse_iv, R.id.home_land_answer_iv})
    public void onClick(View view) {
        if (view.getId() == R.id.home_video_record) {
            recordVideo();
        } else if (view.getId() == R.id.home_video_catch) {
            captureImage();
        } else if (view.getId() == R.id.home_call_end_tv) {
            fullSurfaceView();
        } else if (view.getId() == R.id.home_record_click_tv) {

        } else if (view.getId() == R.id.home_land_record_click_tv) {
            restoreSurfaceView();
        } else if (view.getId() == R.id.home_land_refuse_iv) {
            videoRefuse();
        } else if (view.getId() == R.id.home_land_call_end_tv) {
            callEnd();
        } else if (view.getId() == R.id.home_land_answer_iv) {
            answerCall();
        }

    }

    /**
     * Safe to call from any thread: the toast is posted to the UI thread and skipped when the
     * fragment is detached.
     */
    public void showMsg(final String msg) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastInThread(getActivity(), msg);
                }
            });
        }
    }

    public void showMsg(@StringRes final int id) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The string is resolved inside run, on the UI thread, rather than at call
                    // time.
                    ToastUtils.showToastInThread(getActivity(), getResources().getString(id));
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Switches to full screen: camera controls are shown, the content panel is hidden, the frame
     * gets zero margins and the activity goes landscape.
     */
    private void fullSurfaceView() {
        cameraControlRl.setVisibility(View.VISIBLE);
        mHomeFlContent.setVisibility(View.GONE);
        FrameLayout frameLayout = ((CommonActivity) getActivity()).getContentFl();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        frameLayout.setLayoutParams(layoutParams);
        ((CommonActivity) getActivity()).setActivityLandscape();
    }

    /**
     * Reverses fullSurfaceView. It goes portrait first, then gives the frame a 73dp top margin,
     * converted through dip2px, and shows the content panel again.
     */
    private void restoreSurfaceView() {
        ((CommonActivity) getActivity()).setActivityPortrait();
        FrameLayout frameLayout = ((CommonActivity) getActivity()).getContentFl();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, UIUtils.dip2px(73), 0, 0);
        frameLayout.setLayoutParams(layoutParams);
        mHomeFlContent.setVisibility(View.VISIBLE);
        cameraControlRl.setVisibility(View.GONE);
    }
}
