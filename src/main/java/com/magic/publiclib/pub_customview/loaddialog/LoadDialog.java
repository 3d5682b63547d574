package com.magic.publiclib.pub_customview.loaddialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;

/**
 * Modal progress dialog with an optional message. With the timeout on, a dialog still showing
 * after the auto-dismiss time (30 s unless set) tells its DialogTimeOutListener, closes itself and
 * toasts the failed message if there is one.
 */
public class LoadDialog extends Dialog {
    public static final int DEFAULT_AUTO_DISMISS_TIME = 30000;

    private final TextView mMessageTv;
    private final boolean mTimeOutEnable;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeOutTask = this::onTimeOut;
    private int mAutoDismissTime = DEFAULT_AUTO_DISMISS_TIME;
    private String mFailedMessage;
    private DialogTimeOutListener mTimeOutListener;

    public LoadDialog(Context context) {
        this(context, null, false);
    }

    /** @param timeOutEnable true to close the dialog after the auto-dismiss time */
    public LoadDialog(Context context, boolean timeOutEnable) {
        this(context, null, timeOutEnable);
    }

    public LoadDialog(Context context, String message, boolean timeOutEnable) {
        super(context, R.style.pub_LoadDialogTheme);
        mTimeOutEnable = timeOutEnable;
        setContentView(R.layout.pub_dialog_load);
        setCanceledOnTouchOutside(false);
        mMessageTv = findViewById(R.id.pub_load_message_tv);
        setMessage(message);
    }

    public void setMessage(String message) {
        mMessageTv.setText(message);
        mMessageTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /** Text toasted when the timeout closes the dialog; empty shows nothing. */
    public void setFailedMessage(String failedMessage) {
        mFailedMessage = failedMessage;
    }

    public void setAutoDismissTime(int millis) {
        mAutoDismissTime = millis;
    }

    public void setTimeOutListener(DialogTimeOutListener listener) {
        mTimeOutListener = listener;
    }

    @Override
    public void show() {
        super.show();
        mHandler.removeCallbacks(mTimeOutTask);
        if (mTimeOutEnable) {
            mHandler.postDelayed(mTimeOutTask, mAutoDismissTime);
        }
    }

    @Override
    public void dismiss() {
        mHandler.removeCallbacks(mTimeOutTask);
        super.dismiss();
    }

    private void onTimeOut() {
        if (!isShowing()) {
            return;
        }
        if (mTimeOutListener != null) {
            mTimeOutListener.timeOut(this);
        }
        if (isShowing()) {
            dismiss();
        }
        if (!TextUtils.isEmpty(mFailedMessage)) {
            ToastUtils.showToast(getContext(), mFailedMessage);
        }
    }
}
