package com.selnovia.wanyemarket.widget.webview;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Passes a page's load progress to a {@link CustomWebView}'s progress bar.
 */
public class CustomWebChromeClient extends WebChromeClient {

    private final Activity activity;
    private final CustomWebView webView;

    public CustomWebChromeClient(Activity activity, CustomWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress can still arrive while the screen is closing.
        if (!activity.isFinishing()) {
            webView.updateProgress(newProgress);
        }
    }
}
