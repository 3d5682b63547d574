package com.ralvatro.www.ui.more;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.ralvatro.www.R;

/**
 * A page of the server (the api_base_url setting plus {@link #pagePath()}) shown in a WebView
 * under a title bar with a back icon.
 */
public abstract class MoreWebActivity extends AppCompatActivity {

    protected abstract int titleRes();

    protected abstract String pagePath();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity_web);
        ImmersionTopView topView = findViewById(R.id.top_view);
        topView.setBackIconEnable(this);
        topView.setTitle(getString(titleRes()));
        WebView webView = findViewById(R.id.more_web_view);
        // Links inside the page stay in this WebView instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.api_base_url) + pagePath());
    }
}
