package com.ralvatro.www.ucsrtc.ucsrtc.mydefineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvatro.www.R;

/**
 * The IM screens' title bar: a back button (id imbtn_back) with a short text beside it, and a
 * centred title. A tap on the text counts as a tap on the back button.
 */
public class YzxTopBar extends RelativeLayout {
    private final View back;
    private final TextView title;
    private final TextView number;

    public YzxTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.im_top_bar, this, true);
        back = findViewById(R.id.imbtn_back);
        title = findViewById(R.id.im_top_title);
        number = findViewById(R.id.im_top_number);
        number.setOnClickListener(v -> back.performClick());
    }

    public void setBackBtnOnclickListener(View.OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTvNumber(String text) {
        number.setText(text);
    }

    public void setTvNumberVisibility(int visibility) {
        number.setVisibility(visibility);
    }
}
