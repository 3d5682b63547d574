/*
 * Sends the user's feedback text with their user id through Retrofit and shows the server's answer
 * as a toast. The text is checked on each click of the submit button before any request is made.
 * The screen closes only when the server reports success, so on every failure the typed text is
 * still there.
 */
package com.ralvatro.www.ui.more.helpandfeedback;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;

import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.network.NetworkClient;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;
import com.ralvatro.www.contants.APIUtils;
import com.ralvatro.www.model.request.FeedbackRequest;
import com.ralvatro.www.model.response.SimpleResponse;
import com.ralvatro.www.network.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 意见反馈: a text; an empty text gives a message. The text goes to the backend with the user's id;
 * the server's answer is shown, and the screen closes on success. A failure keeps the text.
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
        // The text is read on each click, so whatever the field holds at that moment is what gets
        // sent.
        findViewById(R.id.more_feedback_submit_btn).setOnClickListener(v -> {
            String text = feedback.getText().toString().trim();
            // Trimming first means a text made only of spaces counts as empty and is never sent.
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showToast(this, R.string.more_feedback_empty);
                return;
            }
            // Sends the header map from APIUtils.toMap and a body made of the current user id and
            // the trimmed text.
            NetworkClient.getInstance().getService(APIService.class)
                    .feedback(APIUtils.toMap(this), new FeedbackRequest(Account.getUserId(), text))
                    .enqueue(new Callback<SimpleResponse>() {
                        @Override
                        public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                            // For an HTTP error status, the HTTP reason phrase is shown and the
                            // screen stays open.
                            if (!response.isSuccessful()) {
                                ToastUtils.showToast(FeedBackActivity.this, response.message());
                                return;
                            }
                            // The server's message is shown whatever the result; only a true
                            // result closes the screen.
                            ToastUtils.showToast(FeedBackActivity.this, response.body().message);
                            if (response.body().isResult()) {
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<SimpleResponse> call, Throwable t) {
                            // When the request cannot complete, connect_fail is shown and the text
                            // stays in place for another try.
                            ToastUtils.showToast(FeedBackActivity.this, R.string.connect_fail);
                        }
                    });
        });
    }
}
