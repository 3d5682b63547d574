/*
 * Draws a filled circle with four arrows and a centred label, and turns touches on it into
 * direction changes for a PublishListener. onTouchEvent maps each down or move point through
 * positionOf to a sector or 0. press passes that on only when it differs from mPressed, so a held
 * finger reports once. Up and cancel pass 0, which becomes the stop. Until initDataView runs,
 * mType is 0, so the body colour and an empty label are drawn.
 */
package com.ralvatro.www.ui.parentscare.sportcontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralvatro.www.R;

/**
 * Round direction pad. Pressing one of its four sectors reports the direction (1 up/front,
 * 2 right, 3 down/back, 4 left) once; sliding to another sector reports the new one; releasing,
 * or leaving the ring, reports the stop.
 */
public class DirectControlCiclrImageView extends AppCompatImageView {

    public interface PublishListener {
        void publishToDevice(int position);

        void stopPublishtoDevice();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mArrow = new Path();
    private PublishListener mListener;
    private int mType;
    private String mLabel = "";
    /** The direction held now, 0 for none. */
    private int mPressed;

    public DirectControlCiclrImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 1 = the head pad, 2 = the body (sport) pad: sets the pad's colour and label. */
    public void initDataView(int type) {
        mType = type;
        mLabel = getResources().getString(type == 1 ? R.string.care_sport_head : R.string.care_sport_body);
        invalidate();
    }

    public void setListener(PublishListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // r is half the shorter side so the circle fits any view; a 300 by 200 view gives cx 150,
        // cy 100 and r 100.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        mPaint.setColor(ContextCompat.getColor(getContext(), mType == 1 ? R.color.care_pad_head : R.color.care_pad_body));
        canvas.drawCircle(cx, cy, r, mPaint);
        for (int position = 1; position <= 4; position++) {
            // The arrow is drawn pointing right (position 2) and rotated to its sector.
            canvas.save();
            // Position 1 turns -90 degrees to point up, 3 turns 90 to point down and 4 turns 180
            // to point left, matching the sectors of positionOf.
            canvas.rotate((position - 2) * 90, cx, cy);
            mArrow.reset();
            mArrow.moveTo(cx + r * 0.85f, cy);
            mArrow.lineTo(cx + r * 0.6f, cy - r * 0.2f);
            mArrow.lineTo(cx + r * 0.6f, cy + r * 0.2f);
            mArrow.close();
            mPaint.setColor(position == mPressed ? ContextCompat.getColor(getContext(), R.color.care_pad_pressed) : Color.WHITE);
            canvas.drawPath(mArrow, mPaint);
            // Restoring undoes this rotation, so each arrow turns from the unrotated canvas.
            canvas.restore();
        }
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(r * 0.25f);
        // ascent is negative, so this centres the glyphs on cy; ascent -20 and descent 5 put the
        // baseline at cy + 7.5.
        canvas.drawText(mLabel, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                press(positionOf(event.getX(), event.getY()));
                // Returning true keeps the following moves and the release coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                press(0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void press(int position) {
        if (position == mPressed) {
            return;
        }
        mPressed = position;
        invalidate();
        if (mListener != null) {
            if (position != 0) {
                mListener.publishToDevice(position);
            } else {
                mListener.stopPublishtoDevice();
            }
        }
    }

    /** The sector under a point; 0 in the centre or outside the ring. */
    private int positionOf(float x, float y) {
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f, r = Math.min(getWidth(), getHeight()) / 2f;
        double distance = Math.hypot(dx, dy);
        // With r 100, a touch 25 from the centre or 110 away gives 0, which press reports as a
        // stop.
        if (distance > r || distance < r * 0.3f) {
            return 0;
        }
        // On an exact diagonal, where |dx| equals |dy|, the vertical sectors win; y grows
        // downward, so dy < 0 is up.
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx > 0 ? 2 : 4;
        }
        return dy < 0 ? 1 : 3;
    }
}
