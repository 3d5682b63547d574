package com.magic.publiclib.pub_customview.statelayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvatro.www.R;

/**
 * Shows either its content (the first child given in XML), a progress view, or a message view for
 * a failed load. A progress view still showing after TIMEOUT_MILLIS turns into the message view
 * with the timeout message; a tap on the message view runs the error/empty action (a retry).
 */
public class MultipleStateLayout extends FrameLayout {
    private static final int TIMEOUT_MILLIS = 15000;

    private View mContentView;
    private View mProgressView;
    private TextView mProgressTv;
    private TextView mMessageView;
    private String mTimeoutMsg;
    private View.OnClickListener mAction;
    private final Runnable mTimeoutTask = this::showTimeoutView;

    public MultipleStateLayout(Context context) {
        super(context);
    }

    public MultipleStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = getChildAt(0);
        LayoutInflater.from(getContext()).inflate(R.layout.pub_state_layout_views, this, true);
        mProgressView = findViewById(R.id.pub_state_progress_ll);
        mProgressTv = findViewById(R.id.pub_state_progress_tv);
        mMessageView = findViewById(R.id.pub_state_message_tv);
        mMessageView.setOnClickListener(v -> {
            if (mAction != null) mAction.onClick(v);
        });
    }

    public void setTimeoutMsg(String timeoutMsg) {
        mTimeoutMsg = timeoutMsg;
    }

    /** Retry action of the failure views. */
    public void setErrorAndEmptyAction(View.OnClickListener action) {
        mAction = action;
    }

    public void showContentView() {
        show(mContentView);
    }

    public void showProgressView(String message) {
        mProgressTv.setText(message);
        mProgressTv.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        show(mProgressView);
        postDelayed(mTimeoutTask, TIMEOUT_MILLIS);
    }

    private void showTimeoutView() {
        mMessageView.setText(TextUtils.isEmpty(mTimeoutMsg) ? getContext().getString(R.string.pub_load_fail_retry) : mTimeoutMsg);
        show(mMessageView);
    }

    private void show(View shown) {
        removeCallbacks(mTimeoutTask);
        for (View v : new View[]{mContentView, mProgressView, mMessageView}) {
            if (v != null) v.setVisibility(v == shown ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTimeoutTask);
        super.onDetachedFromWindow();
    }
}
