/*
 * Shows the good habits web page, whose address comes from the launching intent's "url" extra, in
 * a WebView with JavaScript enabled. The back key steps back through the page history before it
 * closes the screen. The WebView is destroyed together with the activity.
 */
package com.ralvatro.www.ui.parentscare.habit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.ralvatro.www.R;

/** The good habits page: the web page named by the extra "url". */
public class FormGoodHabitFragmentActivity extends AppCompatActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity_web);
        ImmersionTopView topView = findViewById(R.id.top_view);
        topView.setTitle(getString(R.string.care_habit_title));
        topView.setBackIconEnable(this);
        mWebView = findViewById(R.id.more_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without the extra the WebView stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while the WebView still has history, and closes the
        // activity only after that.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
