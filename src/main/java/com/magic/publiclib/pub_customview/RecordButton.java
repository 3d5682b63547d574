package com.magic.publiclib.pub_customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralvatro.www.R;

/** Press-to-record button: its text says "hold to record" and, while held, "release to finish". */
public class RecordButton extends AppCompatButton {

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.pub_record_press);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setText(R.string.pub_record_release);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setText(R.string.pub_record_press);
                break;
        }
        return super.onTouchEvent(event);
    }
}
