package com.magic.publiclib.pub_customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ralvatro.www.R;

/**
 * Download button: a rounded bar whose text sits centred on it. In the downloading state (1) the
 * bar is a pale track filled from the left up to the progress, and the text over the filled part
 * is drawn in the cover colour; in the normal state (0) the whole bar has the background colour.
 */
public class ProgressButtom extends AppCompatTextView {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mBgColor;
    private int mTextCoverColor;
    private int mState = STATE_NORMAL;
    private float mProgress;
    private int mMaxProgress = 100;
    private int mMinProgress = 0;

    public ProgressButtom(Context context) {
        this(context, null);
    }

    public ProgressButtom(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgColor = ContextCompat.getColor(context, R.color.pub_progress_idle_color);
        mTextCoverColor = getCurrentTextColor();
    }

    public void setState(int state) {
        mState = state;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = Math.max(mMinProgress, Math.min(mMaxProgress, progress));
        invalidate();
    }

    public void setMaxProgress(int max) {
        mMaxProgress = max;
        invalidate();
    }

    public void setMinProgress(int min) {
        mMinProgress = min;
        invalidate();
    }

    public void setTextCoverColor(int color) {
        mTextCoverColor = color;
        invalidate();
    }

    public void setBgColor(int color) {
        mBgColor = color;
        invalidate();
    }

    public void setCurrentText(String text) {
        setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float radius = h / 2f;
        mRect.set(0, 0, w, h);
        mBgPaint.setColor(mBgColor);
        float coverRight = w;
        if (mState == STATE_DOWNLOADING) {
            int range = Math.max(1, mMaxProgress - mMinProgress);
            coverRight = w * (mProgress - mMinProgress) / range;
            mBgPaint.setAlpha(0x55);
            canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
            mBgPaint.setAlpha(0xFF);
            canvas.save();
            canvas.clipRect(0, 0, coverRight, h);
            canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
            canvas.restore();
        } else {
            canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        }
        // The text is drawn here (not by TextView) so the covered part can change colour.
        String text = getText().toString();
        Paint textPaint = getPaint();
        float x = (w - textPaint.measureText(text)) / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float y = h / 2f - (fm.ascent + fm.descent) / 2f;
        textPaint.setColor(getCurrentTextColor());
        canvas.drawText(text, x, y, textPaint);
        if (mState == STATE_DOWNLOADING && coverRight > 0) {
            canvas.save();
            canvas.clipRect(0, 0, coverRight, h);
            textPaint.setColor(mTextCoverColor);
            canvas.drawText(text, x, y, textPaint);
            canvas.restore();
        }
    }
}
