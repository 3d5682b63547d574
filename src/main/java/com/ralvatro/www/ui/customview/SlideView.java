/*
 * Draws a translucent disc with four white triangles and turns each completed touch into at most
 * one callback. A movement of at least the touch slop reports the swipe's dominant axis; a shorter
 * one counts as a tap and reports which side of the centre the finger lifted on. Only ACTION_DOWN
 * and ACTION_UP are read, moves are ignored, and nothing is reported before setSlideCallBack.
 */
package com.ralvatro.www.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A round direction pad for turning the camera: a slide, or a tap on one of the four arrows,
 * reports up, down, left or right.
 */
public class SlideView extends View {

    public interface SlideCallBack {
        void up();

        void down();

        void left();

        void right();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private final int touchSlop;
    private SlideCallBack callBack;
    private float downX, downY;

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setSlideCallBack(SlideCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        paint.setColor(0x66FFFFFF);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(0xFFFFFFFF);
        for (int i = 0; i < 4; i++) {
            canvas.save();
            // Each copy of the top arrow is rotated a further 90° about the centre, giving up,
            // right, down and left.
            canvas.rotate(90 * i, cx, cy);
            arrow.reset();
            arrow.moveTo(cx, cy - r * 0.85f);
            arrow.lineTo(cx - r * 0.18f, cy - r * 0.6f);
            arrow.lineTo(cx + r * 0.18f, cy - r * 0.6f);
            arrow.close();
            canvas.drawPath(arrow, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super call keeps the view's click handling, and returning true for every event keeps
        // the rest of the gesture coming to this view.
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX, dy = event.getY() - downY;
            if (Math.hypot(dx, dy) < touchSlop) {
                // a tap: the direction from the centre to the finger, outside the middle third
                dx = event.getX() - getWidth() / 2f;
                dy = event.getY() - getHeight() / 2f;
                // Taps closer to the centre than a sixth of the smaller side report nothing; for
                // example, a 300×300 pad ignores taps within 50 px of its centre.
                if (Math.hypot(dx, dy) < Math.min(getWidth(), getHeight()) / 6f) {
                    return true;
                }
            }
            report(dx, dy);
        }
        return true;
    }

    private void report(float dx, float dy) {
        if (callBack == null) {
            return;
        }
        // Ties go to the vertical axis, so dx = dy = 10 reports down; screen y grows downwards,
        // which is why a positive dy means down.
        if (Math.abs(dx) > Math.abs(dy)) {
            if (dx > 0) {
                callBack.right();
            } else {
                callBack.left();
            }
        } else if (dy > 0) {
            callBack.down();
        } else {
            callBack.up();
        }
    }
}
