package com.magic.publiclib.pub_customview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvatro.www.R;

/**
 * Title bar of a screen: a back icon on the left and a centred title. When the window draws under
 * a translucent status bar ("immersion"), the bar pads itself by the status bar height.
 */
public class ImmersionTopView extends RelativeLayout {
    private final ImageView mLeftIv;
    private final TextView mTitleTv;
    private boolean mStatusPadded;

    public ImmersionTopView(Context context) {
        this(context, null);
    }

    public ImmersionTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pub_immersion_top_view, this, true);
        mLeftIv = findViewById(R.id.pub_top_left_iv);
        mTitleTv = findViewById(R.id.pub_top_title_tv);
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.pub_theme_color));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Activity activity = findActivity(getContext());
        if (!mStatusPadded && activity != null && (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
            setPadding(getPaddingLeft(), getPaddingTop() + height, getPaddingRight(), getPaddingBottom());
            mStatusPadded = true;
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    /** Shows the back icon; a click on it backs out of the activity. */
    public void setBackIconEnable(final Activity activity) {
        mLeftIv.setVisibility(VISIBLE);
        mLeftIv.setOnClickListener(v -> activity.onBackPressed());
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        mLeftIv.setOnClickListener(listener);
    }

    public void setLeftBackground(Drawable drawable) {
        mLeftIv.setImageDrawable(drawable);
    }

    public void setLeftImageVisibility(boolean visible) {
        mLeftIv.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Sets the bar colour from a colour resource. */
    public void setBackgGround(@ColorRes int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * true: white bar with dark title and back icon; false: white title and icon, for a coloured or
     * transparent bar (the background is left as it is).
     */
    public void whitegroundAble(boolean white) {
        if (white) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }
        mTitleTv.setTextColor(ContextCompat.getColor(getContext(), white ? R.color.text_black_color : R.color.white));
        mLeftIv.setImageResource(white ? R.drawable.pub_icon_back_dark : R.drawable.meizhi_icon_back);
    }
}
