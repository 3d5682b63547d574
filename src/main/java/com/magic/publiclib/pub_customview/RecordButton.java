package com.magic.publiclib.pub_customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralvatro.www.R;

/** Press-to-record button (a voice clip, VoiceRecorder): its text says "hold to record" and, while held, "release to finish". */
public class RecordButton extends AppCompatButton {
    private final VoiceRecorder recorder = new VoiceRecorder(this, R.string.pub_record_press, R.string.pub_record_release);

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.pub_record_press);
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
