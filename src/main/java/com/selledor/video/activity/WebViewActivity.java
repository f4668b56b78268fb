/*
 * Reads a URL and a title from the starting intent, shows the title, and loads the URL in a
 * WebView; back steps walk the page history before the screen closes, and onDestroy releases the
 * WebView.
 */
package com.selledor.video.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selledor.video.R;
import com.selledor.video.base.BaseActivity;
import com.selledor.video.util.IntentUtils;

/**
 * Shows a web page (the agreements, the report page) under a title bar. Started by
 * IntentUtils.toWebViewActivity with the IntentUtils.Key extras.
 */
public class WebViewActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        String url = getIntent().getStringExtra(IntentUtils.Key.WEB_URL);
        String title = getIntent().getStringExtra(IntentUtils.Key.WEB_TITLE);

        TextView titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        // A missing title extra gives null, which a TextView shows as empty text.
        titleView.setText(title);
        // The title-bar arrow goes through onBackPressed, so it also steps back in page history
        // first.
        findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mWebView = (WebView) findViewById(R.id.web_view);
        // Links open in this view rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // Without a URL extra the WebView stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // mWebView is assigned in onCreate, before any back press can arrive.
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
