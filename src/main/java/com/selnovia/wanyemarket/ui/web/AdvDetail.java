/*
 * Shows an advertisement's detail page in a WebView. init reads the adv_id extra, sets up
 * pull-to-refresh and a loading dialog, exposes a WebShareBridge under the name "ANY", and loads
 * the page with the session parameters appended. The nested client keeps links inside the WebView
 * and adds the bridge only for pages whose scheme and host match the configured base URL, removing
 * it for any other page. When a page finishes, it ends the refresh and loading indicators.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

/**
 * 广告栏详情
 */
public class AdvDetail extends Base implements BGARefreshLayout.BGARefreshLayoutDelegate {

    WebView webView;
    BGARefreshLayout refreshLayout;

    String advId = "";

    WebShareBridge shareBridge;

    @Override
    @SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);


        setBackNavigation();
        setTitle(R.string.adv_detail);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        webView = (WebView) findViewById(R.id.webview);

        // getExtras() is used directly, so the starting intent must carry extras.
        advId = getIntent().getExtras().getString("adv_id");

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
        refreshLayout.setDelegate(this);

        // Logs the URL loaded below, without the session parameters.
        MyApplication.getInstance().getLogger().info(AppConfig.getInstance().getBaseUrl() + "html/page/yh_advinfo_1_0.html?adv_id=" + advId);

        // This loading dialog stays up until onPageFinished dismisses it.
        showLoading(R.string.wait);

        webView.setWebViewClient(new AdvWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient(this, (CustomWebView) webView));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        shareBridge = new WebShareBridge(this);
        webView.addJavascriptInterface(shareBridge, "ANY");
        webView.loadUrl(AppConfig.getInstance().getBaseUrl() + "html/page/yh_advinfo_1_0.html?adv_id=" + advId + "&" + getSessionParams());
    }

    /**
     * Compares only scheme and host, ignoring case; port, path and query do not matter. A relative
     * or host-less URL has a null host and never matches.
     */
    private boolean isAppPage(String url) {
        Uri base = Uri.parse(AppConfig.getInstance().getBaseUrl());
        Uri target = Uri.parse(url);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_common;
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The dialog shown here is dismissed again by onPageFinished once the reload completes.
        webView.reload();
        showLoading(getResources().getString(R.string.wait));
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is nothing more to load.
        return false;
    }


    private class AdvWebViewClient extends WebViewClient {
        // 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A JavaScript interface change applies from the next page load, so it is set just
            // before loadUrl and matches the page being opened.
            if (isAppPage(url)) {
                view.addJavascriptInterface(shareBridge, "ANY");
            } else {
                view.removeJavascriptInterface("ANY");
            }
            view.loadUrl(url);
            // Returning true marks the navigation as handled here, since it was already loaded
            // into this WebView.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each finished load, including one started by pull-to-refresh, clears both the
            // refresh header and the loading dialog.
            refreshLayout.endRefreshing();
            dismissLoading();
            ((CustomWebView) view).finishLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ((CustomWebView) view).startLoading();
            // startLoading pairs with the finishLoading call in onPageFinished.
            super.onPageStarted(view, url, favicon);
        }


    }
}
