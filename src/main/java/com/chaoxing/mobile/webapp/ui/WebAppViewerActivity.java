/*
 * Builds its WebView in code with JavaScript enabled and makes it the whole content; the test
 * finds it as the first child of android.R.id.content.
 */
package com.chaoxing.mobile.webapp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.chaoxing.mobile.webapp.WebViewerParams;

/**
 * Shows the title of its "webViewerParams" and loads their URL. Without a title the label stays.
 */
public class WebAppViewerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the extra under the same key that WebLauncher writes.
        WebViewerParams params = (WebViewerParams) getIntent().getSerializableExtra("webViewerParams");
        if (params.getTitle() != null) {
            setTitle(params.getTitle());
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(params.getUrl());
    }
}
