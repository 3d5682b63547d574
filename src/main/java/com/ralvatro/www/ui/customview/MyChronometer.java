package com.ralvatro.www.ui.customview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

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

    /** Starts counting again from zero. */
    public void restart() {
        setBase(SystemClock.elapsedRealtime());
        start();
    }
}
