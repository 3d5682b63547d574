package com.ralvatro.www.ucsrtc.ucsrtc.im_demo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralvatro.www.R;
import com.ralvatro.www.ucsrtc.ucsrtc.model.LoginOutState;
import com.ralvatro.www.ui.CommonActivity;
import com.ralvatro.www.ui.chat.VideoCallFragment;
import com.ralvatro.www.ui.customview.MyChronometer;
import com.ucsrtctcp.UCSCall;
import com.ucsrtctcp.data.UcsReason;
import com.ucsrtctcp.listener.ICallStateListener;

/**
 * The video call with the robot ("userId", titled "nickName"): a CommonActivity showing
 * VideoCallFragment. It places the call and shows its state and duration in the fragment's
 * views; no video is rendered. The fragment's end button (it stops the timer) or leaving the
 * screen hangs up.
 */
public class VideoConverseActivity extends CommonActivity implements ICallStateListener {

    @Override
    protected String fragmentName() {
        return VideoCallFragment.class.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("nickName");
        final String userId = getIntent().getStringExtra("userId");
        getImmersionTopView().setTitle(TextUtils.isEmpty(name) ? (userId == null ? "" : userId) : name);
        LoginOutState.connectThen(this, () -> {
            if (!isFinishing()) {
                UCSCall.dial(userId, this);
            }
        });
    }

    @Override
    public void onCallState(int state, UcsReason reason) {
        TextView stateTv = findViewById(R.id.im_call_state_tv);
        MyChronometer chronometer = findViewById(R.id.home_chronometer);
        if (isDestroyed() || stateTv == null) {
            return;
        }
        chronometer.setOnStopListener(() -> UCSCall.hangUp(this));
        ((VideoCallFragment) getSupportFragmentManager().findFragmentById(R.id.common_content_fl))
                .setAccepted(state == UCSCall.STATE_ANSWERED);
        chronometer.showCallState(state, reason, stateTv);
    }

    @Override
    protected void onDestroy() {
        UCSCall.hangUp(this);
        super.onDestroy();
    }
}
