/*
 * Clips the normal ImageView drawing to a circle, rebuilding the path on each draw so that size
 * changes are picked up.
 */
package com.magic.publiclib.pub_customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** An ImageView that shows its image cut to the largest centred circle. */
public class CircleImageView extends AppCompatImageView {
    private final Path mClip = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        // The radius is half the shorter side: a 200x120 view gets a circle of radius 60 at (100,
        // 60), so the ends of the longer side are cut away.
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Restoring to this save count keeps the clip from affecting anything drawn after this
        // view.
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
