/*
 * Shows a feedback record in a WebView and lets the user delete or cancel it. init reads a
 * Complain from the extras, loads its page with the session parameters, exposes a WebShareBridge
 * as "ANY", and binds two buttons. Each button asks for confirmation in a MessageDialog and then
 * sends a ComplaintOpRequest: operation 1 for delete, 2 for cancel. When the request succeeds, the
 * response is parsed and the screen closes. The nested client keeps links inside the WebView and
 * keeps the bridge only on pages with the base URL's scheme and host.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Complain;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request.complaint.ComplaintOpRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.MessageDialog;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

import org.cj.http.protocol.HttpRequest;

/**
 * 反馈详情
 */
public class ComplainDetail extends Base implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    WebView webView;
    BGARefreshLayout refreshLayout;
    /**
     * init replaces this default with the intent extra; if the extra is absent, the field becomes
     * null.
     */
    Complain complain = new Complain();
    WebShareBridge shareBridge;


    @Override
    @SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);


        setBackNavigation();
        setTitle(R.string.tx_complain_detail);


        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        webView = (WebView) findViewById(R.id.webview);

        // The key is the full class name, which is how NotificationHelper puts the Complain into
        // its intent.
        complain = (Complain) this.getIntent().getExtras().get(Complain.class.getName());

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
        refreshLayout.setDelegate(this);

        webView.setWebViewClient(new ComplainWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient(this, (CustomWebView) webView));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        shareBridge = new WebShareBridge(this);
        webView.addJavascriptInterface(shareBridge, "ANY");
        webView.loadUrl(AppConfig.getInstance().getBaseUrl() + "html/page/yh_ts_info_1_0.html?id=" + complain.getId() + "&" + getSessionParams());

        // Status 2 hides the cancel button and leaves only delete. A listener is still attached to
        // the hidden button but cannot be triggered.
        if (complain.getStatus() == 2) {
            findViewById(R.id.button2).setVisibility(View.GONE);
        }

        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_complaindetail;
    }

    private boolean isAppPage(String url) {
        Uri base = Uri.parse(AppConfig.getInstance().getBaseUrl());
        Uri target = Uri.parse(url);
        // Compares only scheme and host, ignoring case, so URLs on the same site with a different
        // path still count as app pages.
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme());
    }


    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);

        if (request instanceof ComplaintOpRequest) {
            // 反馈操作成功
            (new XmlResponseParser()).parse(result);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                new MessageDialog(this, "确认要删除该反馈吗?", new MessageDialog.DialogResultListener() {
                    @Override
                    public void onResult(boolean confirm, Bundle data) {
                        if (confirm) {
                            // Nothing is sent unless the user confirms; a successful reply closes
                            // the screen in onRequestSuccess.
                            sendRequest(new ComplaintOpRequest(complain.getId(), 1));
                        }
                    }
                }, true).show();
                break;

            case R.id.button2:
                new MessageDialog(this, "确认要取消该反馈吗?", new MessageDialog.DialogResultListener() {
                    @Override
                    public void onResult(boolean confirm, Bundle data) {
                        if (confirm) {
                            // Same flow as delete, but with operation 2.
                            sendRequest(new ComplaintOpRequest(complain.getId(), 2));
                        }
                    }
                }, true).show();
                break;
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Unlike AdvDetail, no loading dialog is shown here; only the refresh header marks
        // progress.
        webView.reload();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    private class ComplainWebViewClient extends WebViewClient {
        // 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isAppPage(url)) {
                // Interface changes take effect from the next page load, which is why they are
                // applied just before loadUrl.
                view.addJavascriptInterface(shareBridge, "ANY");
            } else {
                view.removeJavascriptInterface("ANY");
            }
            view.loadUrl(url);
            // Returning true means this client loaded the URL itself, so no outside browser is
            // asked to.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // This only ends the refresh header; the page has no loading dialog to dismiss.
            refreshLayout.endRefreshing();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }
}
