/*
 * Shows one shop order's detail page in a WebView served from the configured base URL, with native
 * buttons below whose text, visibility and click actions depend on the order status. initView
 * takes the Order from the launching intent, sets up the WebView and a cancel-reason dialog, then
 * requests complaint types and fresh order info. onResponse dispatches on the request type. Order
 * info replaces `order` and re-runs refreshView, and complaint-type names fill `reasons` for the
 * reason pickers. A CancelOrderRequest reply is read against the shared `action` field, so
 * `action` must be set before any such request sent without its own handler.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ComplainType;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.request.shop.CancelOrderRequest;
import com.selnovia.wanyemarket.request.shop.ComplainTypeRequest;
import com.selnovia.wanyemarket.request.shop.CustomOrderInfoRequest;
import com.selnovia.wanyemarket.request.shop.OrderInfoRequest;
import com.selnovia.wanyemarket.order.ComplainTypeListProtocol;
import com.selnovia.wanyemarket.order.OrderDetailProtocol;
import com.selnovia.wanyemarket.order.OrderGoodsProtocol;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.CancelReasonAdapter;
import com.selnovia.wanyemarket.ui.me.order.OrderPay;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.MessageDialog;
import com.selnovia.wanyemarket.widget.ReasonDialog;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

import java.util.ArrayList;
import java.util.List;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.http.protocol.HttpRequest;

public class OrderDetail1 extends Base implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Hidden by refreshView for every status except 4, where the order's overdue flag decides.
     */
    private Button payButton;
    private LinearLayout bottomLayout;

    BGARefreshLayout refreshLayout;
    WebView webView;
    Button primaryButton;
    Button serviceButton;
    /**
     * Replaced by the intent extra in initView and again by each order-info response; refreshView
     * reads status, id and flags from it.
     */
    Order order = new Order();
    Dialog reasonDialog;
    /**
     * Names from the complaint types are appended here and shown by the reason dialogs; the list
     * is only ever appended to, never cleared.
     */
    List<ComplainType> complainTypes = new ArrayList<>();
    List<String> reasons = new ArrayList<>();
    View dialogView;
    ListView reasonList;
    CancelReasonAdapter reasonAdapter;
    /**
     * Which CancelOrderRequest was last sent without a handler: 1 cancel, 2 delete, 3 confirm
     * receipt; onResponse uses it to pick the toast.
     */
    int action;
    /**
     * Used both as the result code reported to the caller and as the request code when starting
     * OrderPay.
     */
    public static final int RESULT_CHANGED = 5;

    @SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.order_detail);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        webView = (WebView) findViewById(R.id.webview);
        primaryButton = (Button) findViewById(R.id.button1);
        serviceButton = (Button) findViewById(R.id.button2);
        payButton = (Button) this.findViewById(R.id.button3);
        bottomLayout = (LinearLayout) this.findViewById(R.id.bottom_layout);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
        refreshLayout.setDelegate(this);
        // The intent must carry an Order extra keyed by the class's simple name; later calls read
        // order.getId() without a null check.
        order = (Order) getIntent().getExtras().get(Order.class.getSimpleName());

        // Opened right after paying: the result is set up front so the caller refreshes even if
        // the user just backs out.
        if (getIntent().hasExtra("from")) {
            if (getIntent().getExtras().get("from").equals(OrderPay.class.getName())) {
                setResult(RESULT_CHANGED);
            }
        }
        // Dismissed in onPageFinished once the first page load ends.
        showLoading(R.string.wait);
        webView.setWebViewClient(new OrderDetailWebClient());
        webView.setWebChromeClient(new CustomWebChromeClient(this, (CustomWebView) webView));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        // Page JavaScript reaches the WebShareBridge through the global name "ANY".
        webView.addJavascriptInterface(new WebShareBridge(this), "ANY");
        // The reason dialog is inflated once with no parent and reused for every cancel from the
        // list below.
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_order_cancle_reason, null);
        reasonList = (ListView) dialogView.findViewById(R.id.types);
        reasonAdapter = new CancelReasonAdapter(this, reasons);
        reasonList.setAdapter(reasonAdapter);
        reasonDialog = new Dialog(this, R.style.dialog);
        reasonDialog.setContentView(dialogView);
        reasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View pv, int pp, long id) {
                // Marks the picked row, closes the dialog and cancels with that row's text; action
                // 1 makes onResponse show the cancelled toast and close.
                reasonAdapter.setSelectedPosition(pp);
                reasonAdapter.notifyDataSetChanged();
                reasonDialog.dismiss();
                action = 1;
                sendRequest(new CancelOrderRequest(order.getId(), action, reasons.get(pp)));

            }
        });

        // Order of start-up calls: reasons are requested first, refreshView loads the page with
        // the status from the extra, and the fresh order info then re-runs refreshView with the
        // server's status.
        sendRequest(new ComplainTypeRequest());
        refreshView();
        sendRequest(new CustomOrderInfoRequest(order.getId()));
    }

    @Override
    public void onResponse(HttpRequest request, String random) throws Exception {
        super.onResponse(request, random);
        if (request instanceof CancelOrderRequest) {
            // Set before looking at action, so the caller is told of a change for every cancel,
            // delete or confirm reply.
            setResult(RESULT_CHANGED);
            // Action 0 (never set) falls to default: no toast and the screen stays open.
            switch (action) {
                case 1:
                    // The parse result isn't read; if parse throws, the exception leaves
                    // onResponse before the toast and finish.
                    XmlResponseParser parser = new XmlResponseParser();
                    parser.parse(random);
                    showToastRes(R.string.HINT_CANCLED);
                    finish();
                    break;
                case 2:
                    XmlResponseParser parser2 = new XmlResponseParser();
                    parser2.parse(random);
                    showToastRes(R.string.del_order);
                    finish();
                    break;
                case 3:
                    XmlResponseParser parser3 = new XmlResponseParser();
                    parser3.parse(random);
                    showToastRes(R.string.HINT_CONFITM_REV);
                    finish();
                    break;

                default:
                    break;
            }
        } else if (request instanceof CustomOrderInfoRequest) {
            OrderDetailProtocol protocl = new OrderDetailProtocol();
            protocl.parse(random);
            // The new order replaces the old one, and refreshView reloads the page and rebinds
            // every button to it.
            order = protocl.getOrder();
            refreshView();
        } else if (request instanceof OrderInfoRequest) {
            OrderGoodsProtocol protocol = new OrderGoodsProtocol();
            protocol.parse(random);
            // The parsed order is used only for the stock checks; checkGoodsAndPay sends the
            // `order` field to OrderPay.
            checkGoodsAndPay(protocol.getOrder());

        } else if (request instanceof ComplainTypeRequest) {
            ComplainTypeListProtocol protocool = new ComplainTypeListProtocol();
            protocool.parse(random);
            complainTypes = protocool.getComplainTypes();
            for (int i = 0; i < complainTypes.size(); i++) {
                reasons.add(complainTypes.get(i).getName());
            }
        }
    }

    @Override
    public void onFailure(HttpRequest request, Throwable error) {
        super.onFailure(request, error);
    }

    /**
     * Keeps in-app navigation to pages on the configured server and routes every other link to the
     * system.
     */
    private class OrderDetailWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Server pages are loaded here; any other URL goes to whatever app handles
            // ACTION_VIEW, and if none exists the link is silently dropped.
            if (isServerPage(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // no application can open this link
                }
            }
            // True on both paths, so the WebView never navigates on its own; the loadUrl above
            // does it for server pages.
            return true;
        }

        /**
         * Scheme and host match ignoring case, but ports compare exactly: with no explicit port
         * Uri.getPort gives -1, so a link naming port 80 against a base URL without a port
         * compares 80 to -1 and opens outside the app.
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
            // Ends both the pull-to-refresh spinner and the loading dialog started in initView or
            // by a refresh.
            refreshLayout.endRefreshing();
            dismissLoading();
            // The casts here and in onPageStarted require the layout's webview to be a
            // CustomWebView, as initView also assumes.
            CustomWebView webView = (CustomWebView) view;
            webView.onLoadFinished();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CustomWebView webView = (CustomWebView) view;
            webView.onLoadStarted();
        }
    }

    public void refreshView() {
        // Statuses 5 and 6 go to the page shifted down by one, e.g. status 6 loads "&status=5";
        // every other status is passed unchanged.
        if (order.getStatus() == 5) {
            webView.loadUrl(AppConfig.getInstance().getBaseUrl() + "html/page/yh_user_shop_orderinfonew_1_0.html?order_id="
                    + order.getId() + "&status=" + 4 + "&" + getSessionParams());
        } else if (order.getStatus() == 6) {
            webView.loadUrl(AppConfig.getInstance().getBaseUrl() + "html/page/yh_user_shop_orderinfonew_1_0.html?order_id="
                    + order.getId() + "&status=" + 5 + "&" + getSessionParams());
        } else {
            webView.loadUrl(AppConfig.getInstance().getBaseUrl() + "html/page/yh_user_shop_orderinfonew_1_0.html?order_id="
                    + order.getId() + "&status=" + order.getStatus() + "&" + getSessionParams());
        }

        // The logged URL carries the raw status and leaves out the session parameters.
        MyApplication.getInstance().getLogger().log(AppConfig.getInstance().getBaseUrl() + "html/page/yh_user_shop_orderinfonew_1_0.html?order_id="
                + order.getId() + "&status=" + order.getStatus());
        // Both buttons are reset to visible on each refresh; each status case then hides what it
        // doesn't use.
        primaryButton.setVisibility(View.VISIBLE);
        serviceButton.setVisibility(View.VISIBLE);
        if (order.getStatus() != 4) payButton.setVisibility(View.GONE);
        switch (order.getStatus()) {

            // For status 2 the primary button is hidden, but its cancel listener is still bound.
            case 2:
                primaryButton.setVisibility(View.GONE);
                primaryButton.setText(getString(R.string.bt_cancle_order));
                primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ReasonDialog(OrderDetail1.this, reasons, new ReasonDialog.AssignListener() {
                            @Override
                            public void onAssign(int position) {
                                // This path sends with its own response handler and leaves
                                // `action` untouched; onSuccess shows the cancelled toast and
                                // closes.
                                sendRequest(new CancelOrderRequest(order.getId(), 1,
                                        reasons.get(position)), new BaseAppCompatFragmentActivity.ResponseHandler() {

                                    @Override
                                    public void onSuccess(String random) throws Exception {
                                        super.onSuccess(random);
                                        XmlResponseParser parser = new XmlResponseParser();
                                        parser.parse(random);
                                        showToastRes(R.string.HINT_CANCLED);
                                        finish();
                                    }
                                });
                            }
                        }).show();
                    }
                });
                serviceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The customer-service page is given as a page name plus session query
                        // parameters; IBrowser1 receives it as the URL extra.
                        startActivity(new Intent(OrderDetail1.this, IBrowser1.class).putExtra("TITLE", "客服").putExtra("URL", "yh_user_service_1_0.html?id=1&" + getSessionQueryParams()));
                    }
                });
                break;
            case 3:
                primaryButton.setText(getString(R.string.bt_confirm_rev));
                primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MessageDialog(OrderDetail1.this, R.string.tx_rev_order, new MessageDialog.DialogResultListener() {
                            @Override
                            public void onResult(boolean confirmed, Bundle customData) {
                                if (confirmed) {
                                    // Set before sending so onResponse shows the confirmed-receipt
                                    // toast.
                                    action = 3;
                                    sendRequest(new CancelOrderRequest(order.getId(), action, ""));
                                }
                            }
                        }, true).show();
                    }
                });
                serviceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(OrderDetail1.this, IBrowser1.class).putExtra("TITLE", "客服").putExtra("URL", "yh_user_service_1_0.html?id=1&" + getSessionQueryParams()));
                    }
                });
                break;
            case 4:
                // Overdue 2 hides and 1 shows the pay button; any other value leaves it as it was,
                // since the reset above skips status 4.
                if (order.getOverdue() == 2) {
                    payButton.setVisibility(View.GONE);
                } else if (order.getOverdue() == 1) {
                    payButton.setVisibility(View.VISIBLE);
                }
                // getIs_bohui is compared as a string; "2" hides the button, and under either
                // label "0" or "1" the click opens the same cancel-with-reason flow below.
                if (order.getIs_bohui().equals("0")) {
                    primaryButton.setText("取消订单");
                } else if (order.getIs_bohui().equals("2")) {
                    primaryButton.setVisibility(View.GONE);

                } else if (order.getIs_bohui().equals("1")) {
                    primaryButton.setText("修改付款信息");
                }
                primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ReasonDialog(OrderDetail1.this, reasons, new ReasonDialog.AssignListener() {
                            @Override
                            public void onAssign(int position) {
                                sendRequest(new CancelOrderRequest(order.getId(), 1,
                                        reasons.get(position)), new BaseAppCompatFragmentActivity.ResponseHandler() {

                                    @Override
                                    public void onSuccess(String random) throws Exception {
                                        super.onSuccess(random);
                                        XmlResponseParser parser = new XmlResponseParser();
                                        parser.parse(random);
                                        showToastRes(R.string.HINT_CANCLED);
                                        finish();
                                    }
                                });
                            }
                        }).show();
                    }
                });
                payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This screen closes right after starting OrderPay.
                        startActivityForResult(new Intent(OrderDetail1.this, OrderPay.class).putExtra(Order.class.getSimpleName(), order), RESULT_CHANGED);
                        finish();
                    }
                });
                serviceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(OrderDetail1.this, IBrowser1.class).putExtra("TITLE", "客服").putExtra("URL", "yh_user_service_1_0.html?id=1&" + getSessionQueryParams()));
                    }
                });
                break;

            // Status 5 ends with both buttons hidden; the delete listener, if used, sets action 2
            // so onResponse shows the delete toast.
            case 5:
                primaryButton.setText(getString(R.string.bt_del_order));
                serviceButton.setVisibility(View.GONE);
                serviceButton.setText(getString(R.string.bt_evalute_order));
                primaryButton.setVisibility(View.GONE);
                primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MessageDialog(OrderDetail1.this, R.string.tx_del_order, new MessageDialog.DialogResultListener() {
                            @Override
                            public void onResult(boolean confirmed, Bundle customData) {
                                if (confirmed) {
                                    action = 2;
                                    sendRequest(new CancelOrderRequest(order.getId(), action, ""));
                                }
                            }
                        }, true).show();
                    }
                });
                break;
            case 6:
                primaryButton.setText(getString(R.string.bt_del_order));
                serviceButton.setVisibility(View.GONE);
                primaryButton.setVisibility(View.GONE);
                primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MessageDialog(OrderDetail1.this, R.string.tx_del_order, new MessageDialog.DialogResultListener() {
                            @Override
                            public void onResult(boolean confirmed, Bundle customData) {
                                if (confirmed) {
                                    action = 2;
                                    sendRequest(new CancelOrderRequest(order.getId(), action, ""));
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

    /**
     * Stops at the first blocking good: a status of 2 or 3 gives the unavailable toast, and a buy
     * count above stock gives the stock toast, e.g. buy 3 against inventory 2 names 2 and never
     * opens OrderPay.
     */
    public void checkGoodsAndPay(Order order) {
        for (Good good : order.getGoods()) {
            if (good.getStatus() == 2 || good.getStatus() == 3) {
                showToast(getString(R.string.tx_good_xj, good.getName()));
                return;
            } else if (good.getBuy_sum() > good.getInventory_sum()) {
                showToast(getString(R.string.HINT_GWC_KC_, good.getName(), String.valueOf(good.getInventory_sum())));
                return;
            }
        }
        // Reached only when every good passes; the `order` field, not the parameter, is handed to
        // OrderPay.
        startActivity(new Intent(this, OrderPay.class).putExtra(Order.class.getSimpleName(), this.order));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.button_sure:
                action = 2;
                // Delete with action 2 through the sendRequest overload that takes an extra -1
                // argument.
                sendRequest(new CancelOrderRequest(order.getId(), action, ""), -1);
                break;
            case R.id.button1:

                intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills the dialer with the order's ps_tel number; the user still
                // places the call.
                intent.setData(Uri.parse("tel:" + order.getPs_tel()));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the order on each resume, so status changes made on other screens rebuild the
        // buttons here.
        sendRequest(new CustomOrderInfoRequest(order.getId()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_orderweb;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 5 from a started screen triggers a refetch.
        if (resultCode == RESULT_CHANGED) {
            sendRequest(new CustomOrderInfoRequest(order.getId()));
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout arg0) {
        // Reloads the current page only; the order and the buttons stay as they are until the next
        // order-info reply.
        webView.reload();
        showLoading(getResources().getString(R.string.wait));
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout arg0) {
        // False tells the refresh layout there is nothing more to load.
        return false;
    }
}
