package com.magic.publiclib.pub_customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import com.ralvatro.www.R;

/** Hold-to-talk control: "hold to talk" at rest, "release to send" while pressed. */
public class SlideSpeakView extends AppCompatTextView {

    public SlideSpeakView(Context context) {
        this(context, null);
    }

    public SlideSpeakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setText(R.string.pub_speak_press);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setText(R.string.pub_speak_release);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setText(R.string.pub_speak_press);
                break;
        }
        return super.onTouchEvent(event);
    }
}
