/*
 * Shows a web page explaining how points are redeemed for one good, and lets the user start that
 * redemption when they hold enough points. init loads the page for the good passed in the Intent
 * and asks the server for the user's point total, which onResponse stores in userPoint. The
 * right-hand button compares that total with the good's required points and shows either a
 * not-enough message or a confirm dialog. Confirming opens IntegralExchangeGoodLoc, and any result
 * coming back under request code 18 closes this screen.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.request3.MyPointsRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.net.response.shop.PointSumResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.me.IntegralExchangeGoodLoc;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.MessageDialog;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

import org.cj.http.protocol.HttpRequest;

public class IntegralExplain extends Base implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    WebView webView;
    BGARefreshLayout refreshLayout;

    String title = "";
    String url = "";
    Dialog tipDialog;
    /**
     * The user's point total, filled in by the MyPointsRequest response; it stays 0 until that
     * response arrives, so a tap before then is judged against 0 points.
     */
    int userPoint;
    /**
     * Starts as an empty Good so getId and getHave_point can be called even when the Intent
     * carries no Good extra.
     */
    Good good = new Good();

    @SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.integral_explan);
        setRightButton(R.string.bt_exchange);
        refreshLayout = findViewById(R.id.refresh);
        webView = findViewById(R.id.webview);
        // The Good extra is read under the class's simple name; without it the page is requested
        // with the empty Good's id.
        if (getIntent().hasExtra(Good.class.getSimpleName())) {
            good = (Good) getIntent().getExtras().get(Good.class.getSimpleName());
        }
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
        refreshLayout.setDelegate(this);
        // This loading indicator is dismissed in PageWebViewClient.onPageFinished, together with
        // the end of the pull-to-refresh.
        showLoading(R.string.wait);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient(this, (CustomWebView) webView));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.addJavascriptInterface(new WebShareBridge(this), "ANY");
        // The page gets the good's id plus the session parameters so the server can tell which
        // user is asking.
        webView.loadUrl(AppConfig.getInstance().getBaseUrl() + "html/page/yh_points_dhsm_1_0.html?id=" + good.getId() + "&" + getSessionParams());
        initTipDialog();//兑换提示框
        // The point total comes back through onResponse; the -1 argument is passed on to
        // Base.sendRequest as it stands.
        sendRequest(new MyPointsRequest(), -1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_common;
    }

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        // getHave_point must hold a decimal integer or parseInt throws. Example: with userPoint 80
        // and a have_point of "100", 80 < 100 and the not-enough dialog opens; with userPoint 100
        // the confirm dialog opens.
        if (userPoint < Integer.parseInt(good.getHave_point())) {
            MessageDialog messageDialog = new MessageDialog(this, R.string.HINT_NO_ENOUGH_INTEGRAL, new MessageDialog.DialogResultListener() {
                @Override
                public void onResult(boolean cancelPressed, Bundle messageInfo) {

                }
            }, false);
            messageDialog.show();
        } else {
            tipDialog.show();
        }
    }

    public void initTipDialog() {
        tipDialog = new Dialog(this, R.style.dialog);
        tipDialog.setContentView(R.layout.dialog_tip_notitle);
        TextView textView1 = (TextView) tipDialog.findViewById(R.id.tip_textView1);
        // The confirm text is built once, from whatever Good is loaded when init runs, and the
        // HTML in the formatted string is rendered by Html.fromHtml.
        textView1.setText(Html.fromHtml(getString(R.string.tx_need_integral_, good.getHave_point())));
        tipDialog.findViewById(R.id.button_cancle).setOnClickListener(this);
        tipDialog.findViewById(R.id.button_sure).setOnClickListener(this);
    }

    @Override
    public void onResponse(HttpRequest request, String response) throws Exception {
        super.onResponse(request, response);
        if (request instanceof MyPointsRequest) {
            PointSumResponse response1 = new PointSumResponse();
            response1.parse(response);
            // PointSumResponse.getPointSum must be a decimal integer string, or parseInt throws
            // out of this callback.
            userPoint = Integer.parseInt(response1.getPointSum());
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.button_cancle:
                tipDialog.dismiss();
                break;
            case R.id.button_sure:
                tipDialog.dismiss();
                // The Good is keyed by Good.class.getName() here, not by the simple name init
                // reads, so the receiving screen must use the full class name. Request code 18 is
                // checked in onActivityResult.
                startActivityForResult(new Intent(this, IntegralExchangeGoodLoc.class).putExtra(Good.class.getName(), good), 18);
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-to-refresh reloads the current page; onPageFinished then ends the refresh and
        // hides the loading indicator.
        webView.reload();
        showLoading(getResources().getString(R.string.wait));
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false turns off load-more for this single page.
        return false;
    }

    /**
     * Keeps pages from the configured base URL inside this WebView and sends every other link to
     * the system.
     */
    private class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isAppPage(url)) {
                view.loadUrl(url);
                return true;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // no application can open this link
            }
            // Returning true in every case stops the WebView from loading a link itself, whether
            // or not an outside app could open it.
            return true;
        }

        private boolean isAppPage(String url) {
            if (url == null) {
                return false;
            }
            Uri target = Uri.parse(url);
            Uri base = Uri.parse(AppConfig.getInstance().getBaseUrl());
            return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
                    && target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                    && target.getPort() == base.getPort();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            refreshLayout.endRefreshing();
            dismissLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so this screen closes whatever result the exchange
        // screen returns, including a cancel.
        if (requestCode == 18) {
            finish();
        }
    }

}
