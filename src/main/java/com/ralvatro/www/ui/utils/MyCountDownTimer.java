package com.ralvatro.www.ui.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.ralvatro.www.R;

/**
 * Count-down of the "get code" button: shows the seconds left while disabled, then "resend".
 * onFinish also stops a running count-down (the register screen calls it when it closes).
 */
public class MyCountDownTimer extends CountDownTimer {
    private final Button button;
    private final Context context;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, Button button, Context context) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        cancel();
        button.setEnabled(true);
        button.setText(context.getString(R.string.resent));
    }
}
