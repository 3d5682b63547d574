package com.magic.publiclib.pub_customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvatro.www.R;

/** Question dialog with a message and yes/no buttons; "no" just closes it. */
public class ConfirmDialog extends Dialog {
    private final TextView mMessageTv;
    private final View mYesBtn;

    public ConfirmDialog(Context context) {
        super(context, R.style.pub_DialogTheme);
        setContentView(R.layout.pub_dialog_confirm);
        mMessageTv = findViewById(R.id.pub_confirm_message_tv);
        mYesBtn = findViewById(R.id.pub_confirm_yes_btn);
        findViewById(R.id.pub_confirm_no_btn).setOnClickListener(v -> dismiss());
        mYesBtn.setOnClickListener(v -> dismiss());
    }

    /** Action of the "yes" button; it replaces the previous one and decides whether to dismiss. */
    public void yesClickListener(View.OnClickListener listener) {
        mYesBtn.setOnClickListener(listener);
    }

    public void setMessage(String message) {
        mMessageTv.setText(message);
    }
}
