package com.ralvatro.www.ui.more.helpandfeedback;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;

import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;

/**
 * 意见反馈: a text; an empty text gives a message.
 */
public class FeedBackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity_feedback);
        ImmersionTopView topView = findViewById(R.id.top_view);
        topView.setBackIconEnable(this);
        topView.setTitle(getString(R.string.more_feedback));
        EditText feedback = findViewById(R.id.more_feedback_et);
        findViewById(R.id.more_feedback_submit_btn).setOnClickListener(v -> {
            if (TextUtils.isEmpty(feedback.getText().toString().trim())) {
                ToastUtils.showToast(this, R.string.more_feedback_empty);
                return;
            }
            // TODO(me-settings): APIService has no feedback endpoint yet, so the text is not sent.
            ToastUtils.showToast(this, R.string.more_feedback_thanks);
            finish();
        });
    }
}
