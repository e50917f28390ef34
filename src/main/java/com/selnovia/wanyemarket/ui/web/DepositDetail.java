/*
 * Shows a withdrawal application's detail page in a WebView and offers one title-bar action that
 * depends on the application's status. init reads the DepositDetail bean and an extra URL
 * fragment, builds the page URL, exposes a WebShareBridge as "ANY", and sets the right button to
 * cancel for status "1" or delete for status "3". Tapping the button asks for confirmation and
 * then sends a WithdrawOpRequest. On success, the response is parsed, a toast matching the status
 * is shown and the screen finishes. The nested client keeps links in the WebView and keeps the
 * bridge only on base-URL pages.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.wallet.request.WithdrawOpRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.MessageDialog;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

import org.cj.http.protocol.HttpRequest;

/**
 * 提现详情
 */
public class DepositDetail extends Base implements BGARefreshLayout.BGARefreshLayoutDelegate {

    WebView webView;
    BGARefreshLayout refreshLayout;
    /**
     * The bean is written with its full name because it has the same simple name as this activity.
     */
    com.selnovia.wanyemarket.bean.DepositDetail deposit;
    String detailUrl = "";
    String extraUrl = "";
    WebShareBridge shareBridge;

    @Override
    @SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);



        setTitle(R.string.deposit_detail);
        setBackNavigation();

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        webView = (WebView) findViewById(R.id.webview);

        deposit = (com.selnovia.wanyemarket.bean.DepositDetail) this.getIntent().getExtras().get(com.selnovia.wanyemarket.bean.DepositDetail.class.getName());
        extraUrl = (String) this.getIntent().getExtras().get("url");
        // extraUrl is inserted unchanged between "?" and "id=", so a non-empty value must end with
        // "&". For example, "type=2&" with id 7 gives "...txinfo_1_0.html?type=2&id=7&" plus the
        // session parameters. If the extra is missing, string concatenation inserts the text null.
        detailUrl = AppConfig.getInstance().getBaseUrl() + "html/page/yh_qianbao_exchange_txinfo_1_0.html?" + extraUrl + "id=" + deposit.getId() + "&" + getSessionParams();

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
        refreshLayout.setDelegate(this);

        webView.setWebViewClient(new DepositWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient(this, (CustomWebView) webView));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        shareBridge = new WebShareBridge(this);
        webView.addJavascriptInterface(shareBridge, "ANY");
        webView.loadUrl(detailUrl);

        // Any status other than "1" or "3" sets no right button.
        if (deposit.getStatus().equals("1")) {
            setRightButton(R.string.bt_cancle_apply);
        } else {
            if (deposit.getStatus().equals("3")) {
                setRightButton(R.string.bt_del_apply);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_common;
    }

    private boolean isAppPage(String url) {
        Uri base = Uri.parse(AppConfig.getInstance().getBaseUrl());
        Uri target = Uri.parse(url);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme());
    }

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();

        // For any status other than "1" or "3", the hint stays empty.
        String hint = "";

        if (deposit.getStatus().equals("1")) {
            hint = getResources().getString(R.string.HINT_CANCLE_APPLY);
        } else {
            if (deposit.getStatus().equals("3")) {
                hint = getResources().getString(R.string.HINT_DEL_APPLY);
            }
        }

        new MessageDialog(this, hint, new MessageDialog.DialogResultListener() {
            @Override
            public void onResult(boolean confirm, Bundle data) {

                if (confirm) {
                    // Operation 1 is sent for status "1" and operation 2 for every other status;
                    // with the button shown, that other status is "3".
                    sendRequest(new WithdrawOpRequest(deposit.getId(), (deposit.getStatus().equals("1") ? 1 : 2)), -1);
                }
            }
        }, true).show();

    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        if (request instanceof WithdrawOpRequest) {
            (new XmlResponseParser()).parse(result);
            // The toast is chosen from the status read at load time, since the deposit object is
            // never updated after the request.
            if (deposit.getStatus().equals("1")) {
                showToast("已取消申请");
            } else {
                if (deposit.getStatus().equals("3")) {
                    showToast("已关闭申请");
                }
            }
            finish();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The refresh header is ended by onPageFinished once the reload completes.
        webView.reload();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    private class DepositWebViewClient extends WebViewClient {
        // 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Interface changes apply from the next page load, so they are made just before
            // loadUrl and match the page being opened.
            if (isAppPage(url)) {
                view.addJavascriptInterface(shareBridge, "ANY");
            } else {
                view.removeJavascriptInterface("ANY");
            }
            view.loadUrl(url);
            // Returning true marks the navigation as handled, since this WebView already loaded
            // it.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Ends the pull-to-refresh header; finishLoading then closes the indicator that
            // startLoading opened in onPageStarted.
            refreshLayout.endRefreshing();
            ((CustomWebView) view).finishLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Here super runs before startLoading; AdvDetail uses the opposite order, and neither
            // order changes the pairing with finishLoading.
            super.onPageStarted(view, url, favicon);

            ((CustomWebView) view).startLoading();
        }


    }
}
