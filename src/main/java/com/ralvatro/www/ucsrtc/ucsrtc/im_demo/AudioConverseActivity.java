/*
 * Shows a voice call screen. onCreate fills in the name, using the user id when no name is given,
 * and the number, and makes the hang-up button close the screen. It then waits for
 * LoginOutState.connectThen to report the IM connection before dialing. State changes come back
 * through onCallState, which hands them to the chronometer to show as text and duration. onDestroy
 * hangs up, so the call ends however the screen is closed.
 */
package com.ralvatro.www.ucsrtc.ucsrtc.im_demo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralvatro.www.R;
import com.ralvatro.www.ucsrtc.ucsrtc.model.LoginOutState;
import com.ralvatro.www.ui.customview.MyChronometer;
import com.ucsrtctcp.UCSCall;
import com.ucsrtctcp.data.UcsReason;
import com.ucsrtctcp.listener.ICallStateListener;

/**
 * A voice call to "userId" (shown as "userName" and "call_phone"; "call_type" 1 is a voice call).
 * No audio is played: the screen shows the call state and its duration. Hanging up closes it.
 */
public class AudioConverseActivity extends Activity implements ICallStateListener {
    private TextView state;
    private MyChronometer chronometer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_audio_converse);
        final String userId = getIntent().getStringExtra("userId");
        String name = getIntent().getStringExtra("userName");
        ((TextView) findViewById(R.id.im_audio_name)).setText(TextUtils.isEmpty(name) ? userId : name);
        ((TextView) findViewById(R.id.im_audio_phone)).setText(getIntent().getStringExtra("call_phone"));
        state = findViewById(R.id.im_audio_state);
        chronometer = findViewById(R.id.im_audio_chronometer);
        findViewById(R.id.im_audio_hangup).setOnClickListener(v -> finish());
        LoginOutState.connectThen(this, () -> {
            // The connection callback can arrive after the user has already pressed hang-up; this
            // check stops a call from being dialed for a screen that is closing.
            if (!isFinishing()) {
                UCSCall.dial(userId, this);
            }
        });
    }

    @Override
    public void onCallState(int callState, UcsReason reason) {
        // A callback that comes after destruction is dropped, so the views of a destroyed screen
        // are not updated.
        if (!isDestroyed()) {
            chronometer.showCallState(callState, reason, state);
        }
    }

    @Override
    protected void onDestroy() {
        // Hanging up here, before the superclass tears down, means leaving by the back key, the
        // hang-up button or the system all end the call.
        UCSCall.hangUp(this);
        super.onDestroy();
    }
}
