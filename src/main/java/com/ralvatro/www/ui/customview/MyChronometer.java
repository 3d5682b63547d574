package com.ralvatro.www.ui.customview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;
import android.widget.TextView;

import com.ralvatro.www.R;
import com.ucsrtctcp.UCSCall;
import com.ucsrtctcp.data.UcsReason;

/**
 * The call timer, shown as HH:MM:SS.
 */
public class MyChronometer extends Chronometer {
    private Runnable onStop;

    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnChronometerTickListener(c -> {
            long s = (SystemClock.elapsedRealtime() - c.getBase()) / 1000;
            c.setText(String.format(java.util.Locale.ROOT, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
        });
    }

    /** Runs each time the timer is stopped (the call screen hangs up then). */
    public void setOnStopListener(Runnable onStop) {
        this.onStop = onStop;
    }

    @Override
    public void stop() {
        super.stop();
        if (onStop != null) {
            onStop.run();
        }
    }

    /**
     * Shows a call's state (UCSCall.STATE_*) in stateTv: dialing; in call, counting from zero; ended,
     * with the reason, the timer stopped.
     */
    public void showCallState(int state, UcsReason reason, TextView stateTv) {
        if (state == UCSCall.STATE_DIALING) {
            stateTv.setText(R.string.im_calling);
        } else if (state == UCSCall.STATE_ANSWERED) {
            stateTv.setText(R.string.im_in_call);
            setBase(SystemClock.elapsedRealtime());
            start();
        } else {
            stop();
            stateTv.setText(reason.getMsg());
        }
    }
}
