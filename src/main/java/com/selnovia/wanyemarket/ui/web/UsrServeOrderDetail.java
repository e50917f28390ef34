/*
 * Shows a service order's detail page in the inherited webView, with native buttons to cancel with
 * a reason, call, chat, delete or pay. initView reads the ServeOrder from the intent, loads the
 * page URL built from AppConfig session values, and requests both the reason list and the fresh
 * order detail. onRequestSuccess fills the reason lists and updates only the order status before
 * running refreshButtons again. A layout listener hides or shows bottom_layout when the root
 * view's bottom edge moves by more than a third of its height.
 */
package com.selnovia.wanyemarket.ui.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.request.fws.HelpOrderOpRequest;
import com.selnovia.wanyemarket.request.fws.OrderDetailRequest;
import com.selnovia.wanyemarket.request.fws.QxDesListRequest;
import com.selnovia.wanyemarket.request.fws.TakeTelNumberRequest;
import com.selnovia.wanyemarket.net.response2.ChoiceListResponse;
import com.selnovia.wanyemarket.net.response2.ServeOrderResponse;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.bean.ServeOrder;
import com.selnovia.wanyemarket.bean.StringFieldGroup2;
import com.selnovia.wanyemarket.ui.home.Chat;
import com.selnovia.wanyemarket.ui.serve.ServeOrderPay;
import com.selnovia.wanyemarket.utils.StringUtils;
import com.selnovia.wanyemarket.widget.MessageDialog;
import com.selnovia.wanyemarket.widget.ReasonDialog;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class UsrServeOrderDetail extends WebBase {
    /**
     * Comes from the intent; only its status is refreshed from the server, so fws_tel, fws_imid,
     * fws_name and price keep the intent's values.
     */
    ServeOrder serveOrder;

    public List<String> reasonNames = new ArrayList<String>();
    public List<StringFieldGroup2> reasonItems = new ArrayList<StringFieldGroup2>();

    String remark3 = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("订单详情");
        serveOrder = (ServeOrder) getIntent().getExtras().get(ServeOrder.class.getName());
        String url = AppConfig.getInstance().getBaseUrl() + "html/page/yh_user_reqhelp_orderinfo_1_0.html?sid=" + AppConfig.getInstance().getSid() + "&c_s=" + AppConfig.getInstance().getCs() + "&order_id=" + serveOrder.getId();
        MyApplication.getInstance().getLogger().log("order_id -- " + serveOrder.getId());
        webView.loadUrl(url);
        refreshButtons();
        // contactName is the inherited value the call button sends with TakeTelNumberRequest.
        contactName = "1";
        (findViewById(R.id.button1)).setOnClickListener(this);
        (findViewById(R.id.button2)).setOnClickListener(this);
        (findViewById(R.id.button3)).setOnClickListener(this);
        (findViewById(R.id.button4)).setOnClickListener(this);
        (findViewById(R.id.button5)).setOnClickListener(this);
        (findViewById(R.id.button6)).setOnClickListener(this);
        // Hides or shows the bottom bar when the root view's height changes by more than the threshold
        (findViewById(R.id.root_view)).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // With an 1800 px root view the threshold is 600: the bottom edge dropping from
                // 1800 to 1000 (a change of 800) hides bottom_layout, and moving back shows it.
                // Changes of 600 or less do nothing.
                int keyHeight = v.getRootView().getHeight() / 3;
                // A zero old or new bottom means the view had no previous layout, so those passes
                // are skipped.
                if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyHeight) {
                    (findViewById(R.id.bottom_layout)).setVisibility(View.GONE);
                } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyHeight) {
                    (findViewById(R.id.bottom_layout)).setVisibility(View.VISIBLE);
                }
            }
        });
        //远程请求
        sendRequest(new QxDesListRequest("1"), -1);
        // The -1 variant sends replies to onRequestSuccess, which tells them apart by request
        // type.
        sendRequest(new OrderDetailRequest(serveOrder.getId(), "1"), -1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_serve_usr_serve_order_detail;
    }

    @Override
    protected void initImmersionBar() {
        // Intentionally empty: skips the base implementation.
    }


    /**
     * Only statuses "1" and "2" change anything, and only by showing buttons or hiding button6.
     * The branches for "3", "4" and "5" are empty, so those statuses keep the layout's visibility.
     * For example, status "2" with pay_type "2" shows button1 and button6.
     */
    public void refreshButtons() {
        if ("1".equals(serveOrder.getStatus())) {
            (findViewById(R.id.button1)).setVisibility(View.VISIBLE);
        } else if ("2".equals(serveOrder.getStatus())) {
            if ("1".equals(serveOrder.getPay_type())) {
                (findViewById(R.id.button6)).setVisibility(View.GONE);
            } else if ("2".equals(serveOrder.getPay_type())) {
                (findViewById(R.id.button6)).setVisibility(View.VISIBLE);
            }
            (findViewById(R.id.button1)).setVisibility(View.VISIBLE);
        } else if ("3".equals(serveOrder.getStatus())) {
        } else if ("4".equals(serveOrder.getStatus())) {
        } else if ("5".equals(serveOrder.getStatus())) {
        }
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String resultJson) throws Exception {
        super.onRequestSuccess(request, resultJson);
        if (request instanceof QxDesListRequest) {
            ChoiceListResponse response = new ChoiceListResponse();
            response.parse(resultJson);
            // reasonNames is appended in the same order as this list, so a picker position indexes
            // both.
            reasonItems = response.getChoices();
            for (int i = 0; i < reasonItems.size(); i++) {
                reasonNames.add(reasonItems.get(i).getName());
            }
        } else if (request instanceof OrderDetailRequest) {
            ServeOrderResponse response = new ServeOrderResponse();
            response.parse(resultJson);
            // Only the status is copied; other fields keep the intent's values.
            serveOrder.setStatus(response.getOrder().getStatus());
            refreshButtons();
        }
    }

    @Override
    public void onRequestError(HttpRequest request, Throwable error) {
        super.onRequestError(request, error);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                new ReasonDialog(this, reasonNames, new ReasonDialog.AssignListener() {
                    @Override
                    public void onAssign(int itemId) {
                        // Sends code 1 with the picked reason's id; itemId must stay in step with
                        // reasonItems, which holds because both lists are filled in the same
                        // order.
                        sendRequest(new HelpOrderOpRequest(serveOrder.getId(), 1, reasonItems.get(itemId).getId()), new ResponseHandler() {
                            @Override
                            public void onSuccess(String resultJson) throws Exception {
                                super.onSuccess(resultJson);
                                new XmlResponseParser().parse(resultJson);
                                showToastRes(R.string.HINT_CANCLED);
                                finish();
                            }
                        });
                    }
                }).show();
                break;
            case R.id.button3://拨打电话
                Intent intent3 = new Intent();
                intent3.setAction(Intent.ACTION_CALL);
                // fws_tel is never refreshed from the detail reply, so the number comes from the
                // intent.
                intent3.setData(Uri.parse("tel:" + serveOrder.getFws_tel()));
                startActivity(intent3);

                sendRequest(new TakeTelNumberRequest(contactName, serveOrder.getFws_tel(), remark));
                break;
            case R.id.button4:
                //打开会话窗口

                startActivity(new Intent(this, Chat.class)
                        .putExtra("userId", serveOrder.getFws_imid())
                        .putExtra("username", serveOrder.getFws_name()));

                break;
            case R.id.button5:
                //删除
                new MessageDialog(this, R.string.tx_del_order, new MessageDialog.DialogResultListener() {
                    @Override
                    public void onResult(boolean res, Bundle data) {
                        if (res) {
                            sendRequest(new HelpOrderOpRequest(serveOrder.getId(), 2, ""), new ResponseHandler() {
                                @Override
                                public void onSuccess(String resultJson) throws Exception {
                                    super.onSuccess(resultJson);
                                    new XmlResponseParser().parse(resultJson);
                                    showToastRes(R.string.del_order);
                                    finish();
                                }
                            });
                        }
                    }
                }, true).show();
                break;
            case R.id.button6:
                //付款
                if (StringUtils.isEmpty(serveOrder.getPrice()) || Float.parseFloat(serveOrder.getPrice()) < 0.01F) {
                    showToast("付款金额不能小于0.01元");
                } else {
                    // The order is passed under the class's simple name, and this screen closes
                    // once the payment screen has started.
                    startActivity(new Intent(this, ServeOrderPay.class)
                            .putExtra(ServeOrder.class.getSimpleName(), serveOrder));
                    finish();
                }
                break;
        }
    }
}
