/*
 * Shows a refund order's detail page in a WebView served from the configured base URL, with a
 * native button whose text and action depend on the refund status. initView sets up the WebView
 * and buttons and asks for the refund info; nothing is loaded into the page until that reply
 * arrives. onResponse then replaces `order` and calls refreshView, which loads the page and binds
 * the primary button. Cancel and delete both send a CancelRefundRequest, and the shared `action`
 * field, set just before sending, decides which toast the reply shows before the screen closes.
 */
package com.selnovia.wanyemarket.ui.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.request.shop.CancelRefundRequest;
import com.selnovia.wanyemarket.request.shop.RefundInfoRequest;
import com.selnovia.wanyemarket.order.RefundOrderProtocol;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.MessageDialog;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

import org.cj.http.protocol.HttpRequest;

public class RefundOrderDetail extends Base implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    BGARefreshLayout refreshLayout;
    WebView webView;
    /**
     * Set from the intent extra only when present, but initView ends with order.getId(), so the
     * extra is required in practice.
     */
    Order order;
    Button primaryButton, secondaryButton;
    /**
     * 1 for cancel, 2 for delete; read by onResponse when the CancelRefundRequest reply arrives.
     */
    int action;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.refund_detail);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        webView = (WebView) findViewById(R.id.webview);
        primaryButton = (Button) findViewById(R.id.button1);
        secondaryButton = (Button) findViewById(R.id.button2);
        // The secondary button stays hidden here and on every refresh.
        secondaryButton.setVisibility(View.GONE);
        // Both buttons route to this activity's onClick.
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
        refreshLayout.setDelegate(this);
        if (getIntent().hasExtra(Order.class.getSimpleName())) {
            order = (Order) getIntent().getExtras().get(Order.class.getSimpleName());
        }
        showLoading(R.string.wait);
        webView.setWebViewClient(new RefundDetailWebClient());
        webView.setWebChromeClient(new CustomWebChromeClient(this, (CustomWebView) webView));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.addJavascriptInterface(new WebShareBridge(this), "ANY");
        // Hidden here and again in refreshView.
        findViewById(R.id.button4).setVisibility(View.GONE);
        // The spinner shown above stays up until this reply has loaded the page and onPageFinished
        // runs.
        sendRequest(new RefundInfoRequest(order.getId()));
    }

    public void refreshView() {

        // The logged URL leaves out the session parameters that the loaded URL carries.
        MyApplication.getInstance().getLogger().log(AppConfig.getInstance().getBaseUrl() + "html/page/yh_user_shop_order_thinfo_1_0.html?torder_id=" + order.getId());
        webView.loadUrl(AppConfig.getInstance().getBaseUrl() + "html/page/yh_user_shop_order_thinfo_1_0.html?torder_id=" + order.getId() + "&" + getSessionParams());
        findViewById(R.id.button3).setVisibility(View.VISIBLE);
        findViewById(R.id.button4).setVisibility(View.GONE);
        // Reset to visible on each refresh so a status change can show the button again.
        primaryButton.setVisibility(View.VISIBLE);
        secondaryButton.setVisibility(View.GONE);
        // Statuses 1 to 5 and 7 offer cancel, 6 and 20 hide the button, 8 and 9 offer delete; any
        // other value keeps the button visible with its previous text and listener.
        switch (order.getTh_status()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                primaryButton.setText("取消申请");
                primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel is sent at once, with no confirmation dialog, unlike delete.
                        action = 1;
                        sendRequest(new CancelRefundRequest(order.getId(), action));
                    }
                });
                break;
            case 20:
                primaryButton.setVisibility(View.GONE);
                break;
            case 6:
                primaryButton.setVisibility(View.GONE);
                break;
            case 8:
                primaryButton.setText("删除订单");
                primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MessageDialog(RefundOrderDetail.this, R.string.tx_del_order, new MessageDialog.DialogResultListener() {
                            @Override
                            public void onResult(boolean confirmed, Bundle customData) {
                                if (confirmed) {
                                    action = 2;
                                    sendRequest(new CancelRefundRequest(order.getId(), action));
                                }
                            }
                        }, true).show();
                    }
                });
                break;
            case 9:
                primaryButton.setText("删除订单");
                primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MessageDialog(RefundOrderDetail.this, R.string.tx_del_order, new MessageDialog.DialogResultListener() {
                            @Override
                            public void onResult(boolean confirmed, Bundle customData) {
                                if (confirmed) {
                                    action = 2;
                                    sendRequest(new CancelRefundRequest(order.getId(), action));
                                }
                            }
                        }, true).show();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_orderweb;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button3:
                // The service page is passed as a page name with a trailing "&" and no session
                // parameters.
                startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "客服").putExtra(
                        "URL", "yh_user_service_1_0.html?id=1&"));
                break;
            case R.id.button4:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + ""));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(HttpRequest request, String random) throws Exception {
        super.onResponse(request, random);
        // Any action other than 1 shows the delete toast; after the toast the screen closes
        // without setting a result.
        if (request instanceof CancelRefundRequest) {
            XmlResponseParser parser = new XmlResponseParser();
            // If parse throws, the exception leaves onResponse before the toast and finish.
            parser.parse(random);
            if (action == 1) {
                showToastRes(R.string.HINT_CANCLED);

            } else {
                showToastRes(R.string.HINT_DEL);
            }
            finish();
        } else if (request instanceof RefundInfoRequest) {
            RefundOrderProtocol protocl = new RefundOrderProtocol();
            protocl.parse(random);
            // Each refund-info reply reloads the page and rebinds the button from the new status.
            order = protocl.getOrder();
            refreshView();
        }
    }

    private class RefundDetailWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Same-server pages stay in the WebView; other links go to an ACTION_VIEW handler and
            // are dropped if no app can open them.
            if (isServerPage(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // no application can open this link
                }
            }
            // True on both paths, so the WebView never navigates on its own.
            return true;
        }

        /**
         * Scheme and host match ignoring case; ports compare exactly, with -1 standing for no
         * explicit port, so an explicit default port does not match a base URL without one.
         */
        private boolean isServerPage(String url) {
            Uri target = Uri.parse(url);
            Uri server = Uri.parse(AppConfig.getInstance().getBaseUrl());
            return target.getScheme() != null && target.getScheme().equalsIgnoreCase(server.getScheme())
                    && target.getHost() != null && target.getHost().equalsIgnoreCase(server.getHost())
                    && target.getPort() == server.getPort();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Stops the pull-to-refresh spinner and the loading dialog from initView or a refresh.
            refreshLayout.endRefreshing();
            CustomWebView webView = (CustomWebView) view;
            webView.onLoadFinished();
            dismissLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CustomWebView webView = (CustomWebView) view;
            webView.onLoadStarted();
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout arg0) {
        // Reloads the page only; the order and the button bindings are not refetched.
        webView.reload();
        showLoading(getResources().getString(R.string.wait));
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout arg0) {
        // False: the layout has nothing more to load.
        return false;
    }

}
