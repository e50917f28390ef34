package com.selnovia.wanyemarket.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top, shown while a page loads. Screens call the
 * start and end hooks under three names each; {@link CustomWebChromeClient} feeds the progress.
 */
public class CustomWebView extends WebView {

    private final ProgressBar progressBar;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
    }

    /** Shows the bar; called when a page starts loading. */
    public void startLoading() {
        progressBar.setProgress(0);
        progressBar.setVisibility(VISIBLE);
    }

    public void showProgress() {
        startLoading();
    }

    public void onLoadStarted() {
        startLoading();
    }

    /** Hides the bar; called when a page has loaded. */
    public void finishLoading() {
        progressBar.setVisibility(GONE);
    }

    public void hideProgress() {
        finishLoading();
    }

    public void onLoadFinished() {
        finishLoading();
    }

    /** Shows the load progress (0..100); at 100 the bar hides. */
    void updateProgress(int progress) {
        if (progress >= 100) {
            finishLoading();
        } else {
            progressBar.setVisibility(VISIBLE);
            progressBar.setProgress(progress);
        }
    }
}
