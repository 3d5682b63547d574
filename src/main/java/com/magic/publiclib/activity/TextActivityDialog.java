package com.magic.publiclib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvatro.www.R;

/**
 * An Activity shown as a dialog (theme pub_TextActivityDialogTheme), so it can be raised from any
 * screen or from a fragment whose own dialogs may be gone. Since an Activity cannot take the
 * listener in an Intent, startThis keeps it statically until the dialog takes it over.
 */
public class TextActivityDialog extends AppCompatActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_CONFIRM = "confirm";
    private static final String EXTRA_CANCEL = "cancel";

    private static DialogClickListener sListener;
    private DialogClickListener listener;
    private DialogClickListener taken;

    public interface DialogClickListener {
        void onConfirm();

        void onCancel();
    }

    public static void startThis(Context context, String title, String message, String confirmText,
                                 String cancelText, DialogClickListener listener) {
        sListener = listener;
        Intent intent = new Intent(context, TextActivityDialog.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_CONFIRM, confirmText);
        intent.putExtra(EXTRA_CANCEL, cancelText);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_activity_text_dialog);
        listener = taken = sListener;
        Intent intent = getIntent();
        setText(R.id.pub_dialog_title_tv, intent.getStringExtra(EXTRA_TITLE));
        setText(R.id.pub_dialog_message_tv, intent.getStringExtra(EXTRA_MESSAGE));
        setText(R.id.pub_dialog_confirm_btn, intent.getStringExtra(EXTRA_CONFIRM));
        setText(R.id.pub_dialog_cancel_btn, intent.getStringExtra(EXTRA_CANCEL));
        findViewById(R.id.pub_dialog_confirm_btn).setOnClickListener(v -> close(true));
        findViewById(R.id.pub_dialog_cancel_btn).setOnClickListener(v -> close(false));
    }

    /** An empty text hides its view, so a dialog may have no title or only one button. */
    private void setText(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void close(boolean confirmed) {
        DialogClickListener l = listener;
        listener = null;
        finish();
        if (l != null) {
            if (confirmed) l.onConfirm();
            else l.onCancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as cancel.
        close(false);
    }

    @Override
    protected void onDestroy() {
        // Drop the static reference once this dialog is gone, unless a newer one has replaced it.
        if (isFinishing() && sListener == taken) {
            sListener = null;
        }
        super.onDestroy();
    }
}
