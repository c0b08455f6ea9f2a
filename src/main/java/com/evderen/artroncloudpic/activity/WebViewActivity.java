/*
 * Shows a web page full screen: open puts the address into an intent extra and starts the
 * activity, and onCreate reads that extra back and loads it into a WebView that fills the screen.
 */
package com.evderen.artroncloudpic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of a recognised picture; links open inside it.
 */
public class WebViewActivity extends Activity {
    /**
     * Key of the intent extra; open and onCreate must use the same key for the address to arrive.
     */
    private static final String URL = "url";

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a plain WebViewClient set, links load inside this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(URL));
    }
}
