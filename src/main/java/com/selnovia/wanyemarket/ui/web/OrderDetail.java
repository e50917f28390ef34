/*
 * Shows one order's detail page in a WebView and sets up the action buttons below it according to
 * the order's status. init takes the Order from the Intent, draws it at once, then asks for the
 * full order info and the list of complaint types. refreshOrderView rebuilds the page URL and
 * rebinds the buttons, and runs again each time a CustomOrderInfoRequest answer arrives, which is
 * requested again in onResume and after a RESULT_PAY result. Cancel, delete and confirm-receipt
 * all go through CancelOrderRequest; the shared operationType field tells onResponse which toast
 * to show before the screen closes.
 */
package com.selnovia.wanyemarket.ui.web;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.order.ComplainTypeListProtocol;
import com.selnovia.wanyemarket.order.OrderDetailProtocol;
import com.selnovia.wanyemarket.order.OrderGoodsProtocol;
import com.selnovia.wanyemarket.request.shop.CancelOrderRequest;
import com.selnovia.wanyemarket.request.shop.ComplainTypeRequest;
import com.selnovia.wanyemarket.request.shop.CustomOrderInfoRequest;
import com.selnovia.wanyemarket.request.shop.OrderInfoRequest;
import com.selnovia.wanyemarket.bean.ComplainType;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.adapter.CancelReasonAdapter;
import com.selnovia.wanyemarket.ui.me.order.OrderPay;
import com.selnovia.wanyemarket.widget.MessageDialog;
import com.selnovia.wanyemarket.widget.ReasonDialog;

import java.util.ArrayList;
import java.util.List;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.http.protocol.HttpRequest;

public class OrderDetail extends WebBase {
    Button callButton, serviceButton;
    private Button payButton;
    private LinearLayout bottomLayout;
    CancelReasonAdapter adapter;
    View contentView2;
    Dialog dialog;
    ListView listView;

    /**
     * Result code handed back to the calling screen when this order changed or was reached from
     * payment; onActivityResult reloads the order when a child screen returns it.
     */
    public static final int RESULT_PAY = 5;

    Order order = new Order();
    List<ComplainType> complainTypes = new ArrayList<ComplainType>();
    /**
     * Complaint type names, in the same order as complainTypes, shown by ReasonDialog; a chosen
     * index is looked up here. It stays empty until the ComplainTypeRequest answer arrives.
     */
    List<String> complainReasons = new ArrayList<String>();
    /**
     * Shop id taken from the full order info; it is empty until that answer arrives, so a service
     * link opened earlier carries an empty shop_id.
     */
    String shopId = "";

    @Override
    public void init(final Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.order_detail);
        callButton = (Button) findViewById(R.id.button1);
        serviceButton = (Button) findViewById(R.id.button2);
        payButton = (Button) findViewById(R.id.button3);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        // The Intent must carry an Order under its simple class name, or getExtras/get give
        // nothing usable and order.getId fails here.
        order = (Order) getIntent().getExtras().get(Order.class.getSimpleName());
        // Drawn first from the Intent's copy of the order so the page shows before the full order
        // info comes back.
        refreshOrderView();
        if (getIntent().hasExtra("from")) {
            // Opened from the payment screen, this screen reports RESULT_PAY to whoever called it,
            // so the caller can refresh.
            if (getIntent().getExtras().get("from").equals(OrderPay.class.getName()))
                setResult(RESULT_PAY);
        }
        sendRequest(new ComplainTypeRequest());
        // Its answer replaces order and shopId and calls refreshOrderView again.
        sendRequest(new CustomOrderInfoRequest(order.getId()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_order_detail;
    }

    @Override
    public void onResponse(HttpRequest request, String response) throws Exception {
        super.onResponse(request, response);
        if (request instanceof CancelOrderRequest) {
            setResult(RESULT_PAY);
            // operationType is set just before each CancelOrderRequest sent without its own
            // handler: 2 shows the delete toast, 3 the confirm-receipt toast, 1 the cancelled
            // toast. Any other value skips the toast and leaves the screen open.
            // XmlResponseParser.parse runs before the toast in each case.
            switch (operationType) {
                case 1:
                    new XmlResponseParser().parse(response);
                    showToastRes(R.string.HINT_CANCLED);
                    finish();
                    break;
                case 2:
                    new XmlResponseParser().parse(response);
                    showToastRes(R.string.del_order);
                    finish();
                    break;
                case 3:
                    new XmlResponseParser().parse(response);
                    showToastRes(R.string.HINT_CONFITM_REV);
                    finish();
                    break;
            }
        } else if (request instanceof CustomOrderInfoRequest) {
            OrderDetailProtocol orderDetailProtocol = new OrderDetailProtocol();
            orderDetailProtocol.parse(response);
            // Reads the shop id through the nested Good of the parsed order, so the parsed order
            // must hold a Good.
            shopId = orderDetailProtocol.getOrder().getGood().getShop_id();
            order = orderDetailProtocol.getOrder();
            refreshOrderView();
        } else if (request instanceof OrderInfoRequest) {
            OrderGoodsProtocol orderGoodsProtocol = new OrderGoodsProtocol();
            orderGoodsProtocol.parse(response);
            // The parsed order's goods are checked, but a passing check pays for this.order, not
            // the parsed one.
            checkGoodsAndPay(orderGoodsProtocol.getOrder());
        } else if (request instanceof ComplainTypeRequest) {
            ComplainTypeListProtocol complainTypeListProtocol = new ComplainTypeListProtocol();
            complainTypeListProtocol.parse(response);
            complainTypes = complainTypeListProtocol.getComplainTypes();
            for (int i = 0; i < complainTypes.size(); i++) {
                // Appended without clearing, so a second ComplainTypeRequest answer would add the
                // names again after the first set.
                complainReasons.add(complainTypes.get(i).getName());
            }
        }
    }


    @Override
    public void onError(HttpRequest request, Throwable error) {
        super.onError(request, error);
    }

    /**
     * Set by the dialogs in refreshOrderView and by onClick, and read in onResponse once the
     * CancelOrderRequest answer arrives.
     */
    int operationType;

    public void refreshOrderView() {

        // statuses 5 and 6 are passed to the page as 4 and 5
        if (order.getStatus() == 5)
            webView.loadUrl(
                    AppConfig.getInstance().getBaseUrl() + "html/page/yh_user_shop_orderinfonew_1_0.html?order_id="
                            + order.getId()
                            + "&status=" + 4
                            + "&" + getSessionParams());
        else if (order.getStatus() == 6)
            webView.loadUrl(
                    AppConfig.getInstance().getBaseUrl() + "html/page/yh_user_shop_orderinfonew_1_0.html?order_id="
                            + order.getId()
                            + "&status=" + 5
                            + "&" + getSessionParams());
        else
            webView.loadUrl(
                    AppConfig.getInstance().getBaseUrl() + "html/page/yh_user_shop_orderinfonew_1_0.html?order_id="
                            + order.getId()
                            + "&status=" + order.getStatus()
                            + "&" + getSessionParams());
        // The log holds the raw status, so for an order with status 6 the page is asked for
        // status=5 while the log shows status=6.
        MyApplication.getInstance().getLogger().log(AppConfig.getInstance().getBaseUrl() + "html/page/yh_user_shop_orderinfonew_1_0.html?order_id="
                + order.getId()
                + "&status=" + order.getStatus());

        // Both buttons are shown again on every refresh because the status cases below hide them,
        // and a later status may need them.
        callButton.setVisibility(View.VISIBLE);
        serviceButton.setVisibility(View.VISIBLE);
        // Pay is offered only for status 4, so any other status hides it.
        if (order.getStatus() != 4)
            payButton.setVisibility(View.GONE);

        // Each case gives the buttons their label and listener for that status; listeners are
        // replaced on each refresh, so only the latest status's actions stay bound.
        switch (order.getStatus()) {
            case 2:
                callButton.setVisibility(View.GONE);
                callButton.setText(getString(R.string.bt_cancle_order));
                callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        new ReasonDialog(OrderDetail.this, complainReasons, new ReasonDialog.AssignListener() {
                            @Override
                            public void onAssign(int arg0) {
                                // Cancel uses operation 1 with the chosen reason text, and handles
                                // its answer here rather than in onResponse.
                                sendRequest(new CancelOrderRequest(order.getId(), 1, complainReasons.get(arg0)), new BaseAppCompatFragmentActivity.ResponseHandler() {
                                    @Override
                                    public void onResponse(String response) throws Exception {
                                        super.onResponse(response);
                                        new XmlResponseParser().parse(response);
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
                    public void onClick(View arg0) {
                        // The service page gets a relative URL with this order's shop id and the
                        // session query parameters.
                        startActivity(new Intent(OrderDetail.this, IBrowser1.class).putExtra("TITLE", "客服")
                                .putExtra("URL",
                                        "yh_user_service_1_0.html?id=2&shop_id=" + shopId + "&" + getSessionQueryParams()));
                    }
                });
                break;
            case 3:
                callButton.setText(getString(R.string.bt_confirm_rev));
                callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        new MessageDialog(OrderDetail.this, R.string.tx_rev_order, new MessageDialog.DialogResultListener() {
                            @Override
                            public void onResult(boolean cancelPressed, Bundle messageInfo) {
                                if (cancelPressed) {
                                    // The dialog's cancelPressed flag is what starts the
                                    // confirm-receipt request here.
                                    operationType = 3;
                                    sendRequest(new CancelOrderRequest(order.getId(), operationType, ""));
                                }
                            }
                        }, true).show();

                    }
                });
                serviceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        startActivity(new Intent(OrderDetail.this, IBrowser1.class).putExtra("TITLE", "客服")
                                .putExtra("URL",
                                        "yh_user_service_1_0.html?id=2&shop_id=" + shopId + "&" + getSessionQueryParams()));
                    }
                });
                break;
            case 4:
                // Overdue 2 hides Pay and overdue 1 shows it; any other value leaves Pay as the
                // earlier lines set it, that is hidden.
                if (order.getOverdue() == 2) {
                    payButton.setVisibility(View.GONE);
                } else if (order.getOverdue() == 1) {
                    payButton.setVisibility(View.VISIBLE);
                }
                // is_bohui picks the label: "0" and "1" each get a literal label and keep the
                // cancel-with-reason listener below, "2" hides the button. getIs_bohui must not be
                // null.
                if (order.getIs_bohui().equals("0")) {
                    callButton.setText("取消订单");
                } else if (order.getIs_bohui().equals("2")) {
                    callButton.setVisibility(View.GONE);
                } else if (order.getIs_bohui().equals("1")) {
                    callButton.setText("修改付款信息");
                }
                callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        new ReasonDialog(OrderDetail.this, complainReasons, new ReasonDialog.AssignListener() {
                            @Override
                            public void onAssign(int arg0) {
                                sendRequest(new CancelOrderRequest(order.getId(), 1, complainReasons.get(arg0)), new BaseAppCompatFragmentActivity.ResponseHandler() {
                                    @Override
                                    public void onResponse(String response) throws Exception {
                                        super.onResponse(response);
                                        new XmlResponseParser().parse(response);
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
                    public void onClick(View arg0) {
                        // The order goes to the payment screen with request code 5, and this
                        // screen finishes at once.
                        startActivityForResult(new Intent(OrderDetail.this, OrderPay.class).putExtra(Order.class.getSimpleName(), order), 5);
                        finish();
                    }

                });
                serviceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        startActivity(new Intent(OrderDetail.this, IBrowser1.class).putExtra("TITLE", "客服")
                                .putExtra("URL",
                                        "yh_user_service_1_0.html?id=2&shop_id=" + shopId + "&" + getSessionQueryParams()));
                    }
                });
                break;
            case 5:
                callButton.setText(getString(R.string.bt_del_order));
                serviceButton.setVisibility(View.GONE);
                serviceButton.setText(getString(R.string.bt_evalute_order));
                callButton.setVisibility(View.GONE);
                callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        new MessageDialog(OrderDetail.this, R.string.tx_del_order, new MessageDialog.DialogResultListener() {
                            @Override
                            public void onResult(boolean cancelPressed, Bundle messageInfo) {
                                // Delete uses operation 2; onResponse then shows the delete toast
                                // and closes.
                                if (cancelPressed) {
                                    operationType = 2;
                                    sendRequest(new CancelOrderRequest(order.getId(), operationType, ""));
                                }
                            }
                        }, true).show();

                    }
                });
                break;
            case 6:
                callButton.setText(getString(R.string.bt_del_order));
                serviceButton.setVisibility(View.GONE);
                callButton.setVisibility(View.GONE);
                callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        new MessageDialog(OrderDetail.this, R.string.tx_del_order, new MessageDialog.DialogResultListener() {
                            @Override
                            public void onResult(boolean cancelPressed, Bundle messageInfo) {
                                if (cancelPressed) {
                                    operationType = 2;
                                    sendRequest(new CancelOrderRequest(order.getId(), operationType, ""));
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
     * Stops at the first good that is off sale (status 2 or 3) or whose buy_sum exceeds
     * inventory_sum, shows a toast naming it, and skips payment. Example: buy_sum 3 with
     * inventory_sum 2 shows the stock message with "2". Payment opens only when every good passes.
     */
    public void checkGoodsAndPay(Order order) {
        for (Good g : order.getGoods()) {
            if (g.getStatus() == 2 || g.getStatus() == 3) {
                showToast(getString(R.string.tx_good_xj, g.getName()));
                return;
            } else if (g.getBuy_sum() > g.getInventory_sum()) {
                showToast(getString(R.string.HINT_GWC_KC_, g.getName(), String.valueOf(g.getInventory_sum())));
                return;
            }
        }

        // this.order is the field; the parameter of the same name holds the freshly parsed order
        // used only for the checks.
        startActivity(new Intent(this, OrderPay.class).putExtra(Order.class.getSimpleName(), this.order));
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.button_sure:
                // Sends the delete operation; its answer is handled by operationType 2 in
                // onResponse.
                operationType = 2;
                sendRequest(new CancelOrderRequest(order.getId(), operationType, ""), -1);
                break;
            case R.id.button1:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.DIAL");
                // Dials the order's ps_tel through the system dialler; the number is put in a tel:
                // URI without checks.
                intent.setData(Uri.parse("tel:" + order.getPs_tel()));
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the order on every return to the foreground, so status and buttons follow
        // changes made on other screens.
        sendRequest(new CustomOrderInfoRequest(order.getId()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_PAY from a child screen reloads the order; other result codes are ignored.
        if (resultCode == RESULT_PAY)
            sendRequest(new CustomOrderInfoRequest(order.getId()));
    }
}
