/*
 * Hosts one web page in a WebView. onCreate inflates the layout and makes the back button finish
 * the activity. It then fills the title bar and loads the URL, both taken from the launching
 * intent's extras.
 */
package com.cysano.adadapter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows the page of the "webUrl" extra under a title bar ("title" extra, else the page's title).
 */
public class BaseWebViewActivity extends AppCompatActivity {
    protected WebView webView;
    protected TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_webview_layout);
        titleTextView = (TextView) findViewById(R.id.web_title);
        webView = (WebView) findViewById(R.id.webView);
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no title extra, or an empty one, the bar starts blank. The chrome client below then
        // copies each title the page reports into it.
        String title = getIntent().getStringExtra("title");
        titleTextView.setText(title);
        if (TextUtils.isEmpty(title)) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    titleTextView.setText(pageTitle);
                }
            });
        }
        // This is set before loadUrl so that the first page already runs with scripts enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView instead of the browser.
        webView.setWebViewClient(new WebViewClient());
        // Loading starts last, after the title handling and both clients are in place, so the
        // first reported title already reaches the chrome client.
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }
}
