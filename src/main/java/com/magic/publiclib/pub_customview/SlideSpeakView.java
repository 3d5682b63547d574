package com.magic.publiclib.pub_customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import com.ralvatro.www.R;

/** Hold-to-talk control (a voice clip, VoiceRecorder): "hold to talk" at rest, "release to send" while pressed. */
public class SlideSpeakView extends AppCompatTextView {
    private final VoiceRecorder recorder = new VoiceRecorder(this, R.string.pub_speak_press, R.string.pub_speak_release);

    public SlideSpeakView(Context context) {
        this(context, null);
    }

    public SlideSpeakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setText(R.string.pub_speak_press);
    }

    /** Receives each recorded clip (path) and its seconds. */
    public void setOnRecordListener(VoiceRecorder.OnRecordListener listener) {
        recorder.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        recorder.onTouch(event);
        return super.onTouchEvent(event);
    }
}
