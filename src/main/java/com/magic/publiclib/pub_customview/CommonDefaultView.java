package com.magic.publiclib.pub_customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvatro.www.R;

/**
 * Placeholder shown over a list while its content loads or after loading failed. In the failure
 * state a tap retries through the listener given to refresh().
 */
public class CommonDefaultView extends FrameLayout {
    private final View mLoadingView;
    private final View mFailView;

    /** Retry action: a tap on the failed view shows the loading state, then runs customClick(). */
    public static abstract class CustomClickListener implements View.OnClickListener {
        private final CommonDefaultView mView;

        public CustomClickListener(CommonDefaultView view) {
            mView = view;
        }

        @Override
        public void onClick(View v) {
            if (mView != null) {
                // Taps while a retry is already loading are ignored.
                if (mView.mFailView.getVisibility() != VISIBLE) {
                    return;
                }
                mView.showLoading();
            }
            customClick();
        }

        public abstract void customClick();
    }

    public CommonDefaultView(Context context) {
        this(context, null);
    }

    public CommonDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pub_common_default_view, this, true);
        mLoadingView = findViewById(R.id.pub_default_loading_ll);
        mFailView = findViewById(R.id.pub_default_fail_ll);
        showLoading();
    }

    public void refresh(CustomClickListener listener) {
        mFailView.setOnClickListener(listener);
    }

    private void showLoading() {
        mLoadingView.setVisibility(VISIBLE);
        mFailView.setVisibility(GONE);
    }

    /** Shows the failure state with its retry hint. */
    public void loadFail() {
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mFailView.setVisibility(VISIBLE);
    }

    /** Content arrived: the placeholder goes away, ready to show loading again next time. */
    public void loadingSuccess() {
        showLoading();
        setVisibility(GONE);
    }
}
