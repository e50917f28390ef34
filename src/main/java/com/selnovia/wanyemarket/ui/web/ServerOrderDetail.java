/*
 * Shows a service order's detail page in the inherited webView, with a row of native action
 * buttons whose visibility follows the order's status and pay_type. initView builds the page URL
 * from AppConfig session values and the order id, then sends a reason-list request and an
 * order-detail request. onRequestSuccess stores the reasons and copies fresh status, help_name and
 * help_imid into the shared serveOrder before running refreshButtons again. onViewClick sends a
 * request for each action button, using dialogs for input where needed, and each success handler
 * parses the reply, shows a toast and closes the screen. The reason picker only has entries once
 * the reason-list reply has arrived.
 */
package com.selnovia.wanyemarket.ui.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.request.fws.ChangePriceRequest;
import com.selnovia.wanyemarket.request.fws.FwOrderOpRequest;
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
import com.selnovia.wanyemarket.ui.service.ListenerRegistry;
import com.selnovia.wanyemarket.utils.StringUtils;
import com.selnovia.wanyemarket.widget.MessageDialog;
import com.selnovia.wanyemarket.widget.OrderConfirmDialog;
import com.selnovia.wanyemarket.widget.ReasonDialog;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class ServerOrderDetail extends WebBase {
    /**
     * Read from the intent in initView; onRequestSuccess later overwrites its status, help_name
     * and help_imid, so button handlers see the latest server values for those fields.
     */
    ServeOrder serveOrder;
    /**
     * Names for the reason picker, filled in the same order as reasonItems so a picked position
     * also indexes reasonItems; each reason reply appends to it and never clears it.
     */
    public List<String> reasonNames = new ArrayList<String>();
    public List<StringFieldGroup2> reasonItems = new ArrayList<StringFieldGroup2>();

    String remark2 = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("订单详情");
        // The starting activity must put a ServeOrder in the extras under the class's full name;
        // if there are no extras, getExtras() returns null and this line throws.
        serveOrder = (ServeOrder) getIntent().getExtras().get(ServeOrder.class.getName());
        String url = AppConfig.getInstance().getBaseUrl() + "html/page/yh_fws_fw_orderinfo_1_0.html?sid=" + AppConfig.getInstance().getSid() + "&c_s=" + AppConfig.getInstance().getCs() + "&order_id=" + serveOrder.getId();
        MyApplication.getInstance().getLogger().log("order_id -- " + serveOrder.getId());
        webView.loadUrl(url);
        // contactName is an inherited field that the call button sends with TakeTelNumberRequest;
        // this screen uses "2" where UsrServeOrderDetail uses "1".
        contactName = "2";
        // This first pass uses the status carried in the intent, so buttons appear before the
        // detail reply arrives.
        refreshButtons();

        (findViewById(R.id.button0)).setOnClickListener(this);
        (findViewById(R.id.button1)).setOnClickListener(this);
        (findViewById(R.id.button2)).setOnClickListener(this);
        (findViewById(R.id.button3)).setOnClickListener(this);
        (findViewById(R.id.button4)).setOnClickListener(this);
        (findViewById(R.id.button5)).setOnClickListener(this);
        (findViewById(R.id.button6)).setOnClickListener(this);
        //远程请求
        sendRequest(new QxDesListRequest("2"), -1);
        // Both requests pass -1 instead of a handler, and onRequestSuccess tells their replies
        // apart by request type.
        sendRequest(new OrderDetailRequest(serveOrder.getId(), "2"), -1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_serve_order_detail;
    }

    /**
     * Maps status and pay_type to visible buttons, e.g. status "4" with pay_type "2" shows
     * button2, button3, button4 and button6. Buttons are only switched to VISIBLE here, except
     * button6, which can also be set GONE, so a button shown by an earlier call stays shown. A
     * null or unlisted status matches no branch.
     */
    public void refreshButtons() {
        if ("1".equals(serveOrder.getStatus()) || "2".equals(serveOrder.getStatus())) {
            (findViewById(R.id.button1)).setVisibility(View.VISIBLE);
            (findViewById(R.id.button3)).setVisibility(View.VISIBLE);
            (findViewById(R.id.button4)).setVisibility(View.VISIBLE);
        } else if ("3".equals(serveOrder.getStatus())) {
            (findViewById(R.id.button0)).setVisibility(View.VISIBLE);

            (findViewById(R.id.button3)).setVisibility(View.VISIBLE);
            (findViewById(R.id.button4)).setVisibility(View.VISIBLE);
        } else if ("4".equals(serveOrder.getStatus())) {
            // Only pay_type "2" shows button6; a value other than "1" or "2" leaves it unchanged.
            if ("1".equals(serveOrder.getPay_type())) {
                (findViewById(R.id.button6)).setVisibility(View.GONE);
            } else if ("2".equals(serveOrder.getPay_type())) {
                (findViewById(R.id.button6)).setVisibility(View.VISIBLE);
            }
            (findViewById(R.id.button2)).setVisibility(View.VISIBLE);
            (findViewById(R.id.button3)).setVisibility(View.VISIBLE);
            (findViewById(R.id.button4)).setVisibility(View.VISIBLE);
        } else if ("5".equals(serveOrder.getStatus())) {
            (findViewById(R.id.button3)).setVisibility(View.VISIBLE);
            (findViewById(R.id.button4)).setVisibility(View.VISIBLE);
        } else if ("6".equals(serveOrder.getStatus()) || "7".equals(serveOrder.getStatus())) {
            // Statuses "6" and "7" both show the call and chat buttons; only "7" also shows
            // button5.
            if ("7".equals(serveOrder.getStatus())) {
                (findViewById(R.id.button5)).setVisibility(View.VISIBLE);
            }
            (findViewById(R.id.button3)).setVisibility(View.VISIBLE);
            (findViewById(R.id.button4)).setVisibility(View.VISIBLE);
        } else if ("8".equals(serveOrder.getStatus())) {
            (findViewById(R.id.button5)).setVisibility(View.VISIBLE);
            (findViewById(R.id.button3)).setVisibility(View.VISIBLE);
            (findViewById(R.id.button4)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String resultJson) throws Exception {
        super.onRequestSuccess(request, resultJson);
        if (request instanceof QxDesListRequest) {
            ChoiceListResponse response = new ChoiceListResponse();
            response.parse(resultJson);
            // The parsed list replaces reasonItems, while reasonNames is extended below with each
            // item's name in list order.
            reasonItems = response.getChoices();
            for (int i = 0; i < reasonItems.size(); i++) {
                reasonNames.add(reasonItems.get(i).getName());
            }
        } else if (request instanceof OrderDetailRequest) {
            ServeOrderResponse response = new ServeOrderResponse();
            response.parse(resultJson);
            // Only these three fields are copied from the fresh order; help_tel, pay_type and the
            // rest keep the intent's values.
            serveOrder.setStatus(response.getOrder().getStatus());
            serveOrder.setHelp_name(response.getOrder().getHelp_name());
            serveOrder.setHelp_imid(response.getOrder().getHelp_imid());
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
            case R.id.button0:
                ListenerRegistry.notifyListeners();
                new ReasonDialog(this, reasonNames, new ReasonDialog.AssignListener() {
                    @Override
                    public void onAssign(int itemId) {
                        // itemId is the picked position in reasonNames and indexes reasonItems to
                        // get the reason id. The status is sent as an int, so it must be a plain
                        // integer string or parseInt throws NumberFormatException.
                        sendRequest(new FwOrderOpRequest(serveOrder.getId(), 2, Integer.parseInt(serveOrder.getStatus()), reasonItems.get(itemId).getId()), new ResponseHandler() {
                            @Override
                            public void onSuccess(String resultJson) throws Exception {
                                super.onSuccess(resultJson);
                                // Parsing runs before the toast and finish, so if parse throws,
                                // the screen stays open and no toast appears.
                                new XmlResponseParser().parse(resultJson);
                                showToastRes(R.string.HINT_CANCLED);
                                finish();
                            }
                        });
                    }
                }).show();
                break;
            case R.id.button1:
                //接单
                new OrderConfirmDialog(this, serveOrder, new OrderConfirmDialog.InputConfirmListener() {
                    @Override
                    public void onConfirm(boolean confirmed, String value) {
                        if (confirmed) {
                            // The value entered in the confirm dialog is sent with code 1 and an
                            // empty reason; nothing is sent unless the dialog is confirmed.
                            sendRequest(new FwOrderOpRequest(serveOrder.getId(), 1, Integer.parseInt(serveOrder.getStatus()), "", value), new ResponseHandler() {
                                @Override
                                public void onSuccess(String resultJson) throws Exception {
                                    super.onSuccess(resultJson);
                                    new XmlResponseParser().parse(resultJson);
                                    // Unlike button0 and button2, this action notifies listeners
                                    // only after a successful reply.
                                    ListenerRegistry.notifyListeners();
                                    showToast("已接单");
                                    finish();
                                }
                            });
                        }
                    }
                }).show();
                break;
            case R.id.button2:
                //点击完成
                ListenerRegistry.notifyListeners();
                sendRequest(new FwOrderOpRequest(serveOrder.getId(), 3, Integer.parseInt(serveOrder.getStatus()), ""), new ResponseHandler() {
                    @Override
                    public void onSuccess(String resultJson) throws Exception {
                        super.onSuccess(resultJson);
                        new XmlResponseParser().parse(resultJson);
                        showToast("已完成订单");
                        finish();
                    }
                });
                break;
            case R.id.button3://拨打电话
                Intent intent3 = new Intent();
                // ACTION_CALL dials straight away, which Android allows only with the CALL_PHONE
                // permission. TakeTelNumberRequest is sent right after startActivity returns,
                // whether or not the call connects.
                intent3.setAction(Intent.ACTION_CALL);
                intent3.setData(Uri.parse("tel:" + serveOrder.getHelp_tel()));
                startActivity(intent3);

                sendRequest(new TakeTelNumberRequest(contactName, serveOrder.getHelp_tel(), remark));
                break;
            case R.id.button4:
                // help_imid holds the intent's value until the detail reply replaces it; a null or
                // empty id shows a toast instead of opening Chat.
                if (!StringUtils.isEmpty(serveOrder.getHelp_imid())) {
                    startActivity(new Intent(this, Chat.class).putExtra("userId", serveOrder.getHelp_imid())
                            .putExtra("username", serveOrder.getHelp_name()));
                } else {
                    showToast("该服务商不在线");
                }
                break;
            case R.id.button5:
                //删除
                ListenerRegistry.notifyListeners();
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
                //改价订单
                new OrderConfirmDialog(this, serveOrder, 1, new OrderConfirmDialog.InputConfirmListener() {
                    @Override
                    public void onConfirm(boolean confirmed, String value) {
                        if (confirmed) {
                            sendRequest(new ChangePriceRequest(serveOrder.getId(), value), new ResponseHandler() {
                                @Override
                                public void onSuccess(String resultJson) throws Exception {
                                    super.onSuccess(resultJson);
                                    new XmlResponseParser().parse(resultJson);
                                    showToast("已修改价格");
                                    finish();
                                }
                            });
                        }
                    }
                }).show();
                break;
        }
    }
}
