/*
 * Shows one page-by-page list of orders filtered by the type passed to newInstance, with
 * pull-to-refresh and load-more from AutoListView. OrderAdapter is given the handler, and each row
 * action arrives as a message whose what picks the action and whose obj is the order. The handler
 * stores that order in selectedOrder before dispatching, and the later dialog and response
 * callbacks read it from there. Network results come back either through onSuccess or through
 * per-request ResponseHandlers, and most of them end by calling refresh(). isRefresh and pageIndex
 * are set by refresh and loadMore and read by onSuccess to decide whether to clear or append.
 */
package com.selnovia.wanyemarket.ui.me.order.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.shop.CancelOrderRequest;
import com.selnovia.wanyemarket.request.shop.OrderActionResponse;
import com.selnovia.wanyemarket.request.shop.OrderInfoRequest;
import com.selnovia.wanyemarket.request.shop.OrderListRequest;
import com.selnovia.wanyemarket.order.OrderGoodsProtocol;
import com.selnovia.wanyemarket.order.OrderListProtocol;
import org.cj.http.protocol.BaseResponse;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.ResultWrapper;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.adapter.OrderAdapter;
import com.selnovia.wanyemarket.ui.fragment2.BaseFragment;
import com.selnovia.wanyemarket.ui.me.order.ApplyRefund;
import com.selnovia.wanyemarket.ui.me.order.CommitRefund;
import com.selnovia.wanyemarket.ui.me.order.OrderComment;
import com.selnovia.wanyemarket.ui.me.order.OrderListActivity;
import com.selnovia.wanyemarket.ui.me.order.OrderPay;
import com.selnovia.wanyemarket.ui.web.OrderDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;
import com.selnovia.wanyemarket.widget.MessageDialog;
import com.selnovia.wanyemarket.widget.ReasonDialog;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class OrderFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    /**
     * These type values are sent as listType in OrderListRequest. TYPE_COMPLETED is also the page
     * the host switches to after receipt is confirmed.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_COMPLETED = 4;
    public static final int TYPE_WAIT_PAY = 2;
    public static final int TYPE_WAIT_SHIP = 3;
    /**
     * Both request codes are 5, so results from OrderPay, CommitRefund, OrderComment and
     * ApplyRefund share a code with results from OrderDetail.
     */
    public static final int REQUEST_ORDER_ACTION = 5;
    public static final int REQUEST_ORDER_DETAIL = 5;
    /**
     * Read from the "type" argument in onCreate and sent with every list request.
     */
    int listType;
    AutoListView listView;
    LinearLayout emptyLayout;
    OrderAdapter orderAdapter;
    List<Order> orders = new ArrayList<Order>();
    /**
     * Overwritten by every handler message, so a dialog callback acts on the order from the most
     * recent message.
     */
    Order selectedOrder = new Order();
    /**
     * Starts at 1 and refresh resets it to 1. loadMore adds pageSize rather than 1, so with
     * pageSize 5 the values sent are 1, 6, 11 and so on.
     */
    int pageIndex = 1;
    /**
     * Also given to listView.setPageSize, so the view and the requests use the same page length.
     */
    int pageSize = 5;
    /**
     * Tells onSuccess whether to clear the list and call onRefreshComplete, or to append and call
     * onLoadComplete.
     */
    boolean isRefresh = true;
    /**
     * msg.obj is cast to Order without a check, so every message the adapter sends must carry an
     * Order.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            selectedOrder = (Order) msg.obj;
            // getGood() is dereferenced for every message, so an order with no good throws here
            // before any action runs.
            MyApplication.getInstance().getLogger().log(selectedOrder.getId() + "--" + selectedOrder.getGood().getName());
            switch (msg.what) {
                // Codes 8 and 25 both go straight to payment without the stock check done in
                // payOrder.
                case 8:
                case 25:
                    startActivityForResult(new Intent(activity, OrderPay.class)
                            .putExtra(Order.class.getSimpleName(), selectedOrder), REQUEST_ORDER_ACTION);
                    break;
                case 12: // 退款
                    startRefund(1);
                    break;
                case 27: // 拨打电话
                    Intent phoneintent = new Intent();
                    phoneintent.setAction(Intent.ACTION_DIAL);
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    phoneintent.setData(Uri.parse("tel:" + selectedOrder.getPs_tel()));
                    startActivity(phoneintent);
                    break;
                case 9:
                    // The host must be OrderListActivity, or the cast throws. The chosen position
                    // indexes the same complainTypeNames list, and its text becomes the cancel
                    // reason with operation 1.
                    new ReasonDialog(activity, ((OrderListActivity) getActivity()).complainTypeNames, new ReasonDialog.AssignListener() {

                        @Override
                        public void onAssign(int position) {
                            sendRequestWithHandler(new CancelOrderRequest(selectedOrder.getId(), 1, ((OrderListActivity) getActivity()).complainTypeNames
                                    .get(position)), new ResponseHandler() {
                                @Override
                                public void handleResponse(String response) throws Exception {
                                    super.handleResponse(response);
                                    // The parsed object is not kept. If parsing throws, the toast
                                    // and refresh below are skipped.
                                    new BaseResponse().parseResponse(response);
                                    showToastRes(R.string.HINT_CANCLED);
                                    refresh();
                                }
                            });

                        }
                    }).show();
                    break;
                // Same cancel operation 1 as case 9, but with no dialog and an empty reason.
                case 20:
                    sendRequestWithHandler(new CancelOrderRequest(selectedOrder.getId(), 1, ""), new ResponseHandler() {
                        @Override
                        public void handleResponse(String response) throws Exception {
                            super.handleResponse(response);
                            new BaseResponse().parseResponse(response);
                            refresh();
                            showToastRes(R.string.HINT_CANCLED);
                        }
                    });
                    break;
                // Cases 21 and 30 differ only in the prompt text; confirming either one opens
                // CommitRefund.
                case 21:
                    new MessageDialog(activity, R.string.HINT_ORDER_GOOD_RETURN, new MessageDialog.DialogResultListener() {

                        @Override
                        public void onResult(boolean confirm, Bundle bundle) {
                            if (confirm) {
                                startRefund(2);
                            }
                        }
                    }, true).show();
                    break;
                case 30:
                    new MessageDialog(activity, R.string.HINT_ORDER_GOOD_RETURN1, new MessageDialog.DialogResultListener() {

                        @Override
                        public void onResult(boolean confirm, Bundle bundle) {
                            if (confirm) {
                                startRefund(2);
                            }
                        }
                    }, true).show();
                    break;
                // ApplyRefund receives the order under Order.class.getName(), the full name, while
                // pay, comment and detail use the simple name. The receiving screen must use the
                // matching key.
                case 22:
                    new MessageDialog(activity, R.string.HINT_ORDER_GOOD_AFTER, new MessageDialog.DialogResultListener() {

                        @Override
                        public void onResult(boolean confirm, Bundle bundle) {
                            if (confirm) {
                                startActivityForResult(new Intent(activity, ApplyRefund.class).putExtra(Order.class.getName(), selectedOrder), REQUEST_ORDER_ACTION);
                            }
                        }
                    }, true).show();
                    break;
                // Confirming receipt sends operation 3 and, on success, switches the host to the
                // TYPE_COMPLETED page instead of refreshing this list.
                case 11:
                    new MessageDialog(activity, R.string.tx_rev_order, new MessageDialog.DialogResultListener() {

                        @Override
                        public void onResult(boolean confirm, Bundle bundle) {
                            if (confirm) {
                                sendRequestWithHandler(new CancelOrderRequest(selectedOrder.getId(), 3, ""), new ResponseHandler() {
                                    @Override
                                    public void handleResponse(String response) throws Exception {
                                        super.handleResponse(response);
                                        new BaseResponse().parseResponse(response);
                                        showToastRes(R.string.HINT_CONFITM_REV);
                                        ((OrderListActivity) getActivity()).selectPage(TYPE_COMPLETED);
                                    }
                                });
                            }

                        }
                    }, true).show();
                    break;
                case 13:
                    startActivityForResult(new Intent(activity, OrderComment.class)
                            .putExtra(Order.class.getSimpleName(), selectedOrder), REQUEST_ORDER_ACTION);
                    break;
                // Delete uses operation 2 and reloads the list once the server replies.
                case 10:
                    new MessageDialog(activity, R.string.tx_del_order, new MessageDialog.DialogResultListener() {

                        @Override
                        public void onResult(boolean confirm, Bundle bundle) {
                            if (confirm) {
                                sendRequestWithHandler(new CancelOrderRequest(selectedOrder.getId(), 2, ""), new ResponseHandler() {
                                    @Override
                                    public void handleResponse(String response) throws Exception {
                                        super.handleResponse(response);
                                        new BaseResponse().parseResponse(response);
                                        refresh();
                                        showToastRes(R.string.del_order);
                                    }
                                });
                            }
                        }
                    }, true).show();
                    break;
                case 115:
                    startActivityForResult(new Intent(activity, OrderDetail.class)
                            .putExtra(Order.class.getSimpleName(), selectedOrder), REQUEST_ORDER_DETAIL);
                    break;
                default:
                    break;
            }
            // Returning true marks every message as handled, including unknown codes.
            return true;
        }
    });

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_orderlist);
        listView = (AutoListView) findView(R.id.listView);
        orderAdapter = new OrderAdapter(activity, orders, handler);
        listView.setAdapter(orderAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setPageSize(pageSize);
        emptyLayout = (LinearLayout) findView(R.id.empty_layout);
        // refresh reads listType, which onCreate has already set from the arguments.
        refresh();
        findView(R.id.empty_btn_layout).setOnClickListener(this);
    }

    @Override
    protected void handleBeanEvent(ResultWrapper event) {
        super.handleBeanEvent(event);
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    /**
     * onCreate reads "type" from the arguments, so a fragment created without this factory has no
     * arguments and fails there.
     */
    public static OrderFragment newInstance(int type) {
        OrderFragment fragment = new OrderFragment();
        Bundle bun = new Bundle();
        bun.putInt("type", type);
        fragment.setArguments(bun);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = getArguments().getInt("type");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_btn_layout:
                // Sends the user to MainActivity at index 0 and closes the host activity.
                startActivity(new Intent(activity, MainActivity.class).putExtra("index", 0));
                activity.finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void onSuccess(HttpRequest request, String response) throws Exception {
        super.onSuccess(request, response);
        if (request instanceof OrderListRequest) {
            OrderListProtocol listProtocol = new OrderListProtocol();
            listProtocol.parseResponse(response);
            // A refresh replaces the list, while a load-more keeps the existing orders and appends
            // the new page after them.
            if (isRefresh) {
                orders.clear();

                listView.onRefreshComplete();
            } else {
                listView.onLoadComplete();
            }
            orders.addAll(listProtocol.getOrders());
            orderAdapter.updateItems(orders);
            emptyLayout.setVisibility(orders.size() == 0 ? View.VISIBLE : View.GONE);
            // Passes the size of this page only, not the accumulated list.
            listView.setResultSize(listProtocol.getOrders().size());
            listView.setVisibility(orders.size() != 0 ? View.VISIBLE : View.GONE);
        } else if (request instanceof OrderInfoRequest) {
            OrderGoodsProtocol orderDetailProtocol = new OrderGoodsProtocol();
            orderDetailProtocol.parseResponse(response);
            // The order detail response is only used for the stock and status check before
            // payment.
            payOrder(orderDetailProtocol.getOrder());
        } else if (request instanceof OrderActionResponse) {
            new BaseResponse().parseResponse(response);
            showToastRes(R.string.HINT_SUBMIT);
            refresh();
        }
    }

    /**
     * Stops at the first good whose status is 2 or 3, or whose buy count exceeds stock, with a
     * toast. For example, buy_sum 3 against inventory_sum 2 shows the stock message and never
     * opens payment. When every good passes, OrderPay opens with selectedOrder, not the order
     * passed in.
     */
    public void payOrder(Order order) {
        for (Good good : order.getGoods()) {
            if (good.getStatus() == 2 || good.getStatus() == 3) {
                showToast(getString(R.string.tx_good_xj, good.getName()));
                return;
            }
            if (good.getBuy_sum() > good.getInventory_sum()) {
                showToast(getString(R.string.HINT_GWC_KC_, good.getName(), String.valueOf(good.getInventory_sum())));
                return;
            }
        }
        startActivityForResult(new Intent(activity, OrderPay.class)
                .putExtra(Order.class.getSimpleName(), selectedOrder), REQUEST_ORDER_ACTION);
    }

    @Override
    public void refresh() {
        // The flags are set before sending so that onSuccess clears the old list. The
        // R.string.wait resource is shown only for refreshes; loadMore uses the plain sendRequest.
        isRefresh = true;
        pageIndex = 1;
        sendRequestWithRes(new OrderListRequest(pageIndex, listType, "", pageSize), R.string.wait);
    }

    @Override
    public void loadMore() {
        // Cleared so onSuccess appends the next page instead of replacing the list.
        isRefresh = false;
        pageIndex += pageSize;
        sendRequest(new OrderListRequest(pageIndex, listType, "", pageSize));
    }

    /**
     * The type argument is not read; every call opens CommitRefund with selectedOrder under the
     * full class name key.
     */
    public void startRefund(int type) {
        startActivityForResult(new Intent(activity, CommitRefund.class)
                .putExtra(Order.class.getName(), selectedOrder), REQUEST_ORDER_ACTION);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // One is subtracted from the row position, so position 1 maps to orders.get(0). Position 0
        // would ask for index -1 and throw.
        startActivityForResult(new Intent(activity, OrderDetail.class)
                .putExtra(Order.class.getSimpleName(), orders.get(arg2 - 1)), REQUEST_ORDER_DETAIL);
    }

    @Override
    protected void initImmersionBar() {
        immersionBar = com.selnovia.wanyemarket.utils.ImmersionBar.ImmersionBarHelper.create(this);
        // Only an exact model string match takes the black status bar branch. Every other device
        // gets dark status icons on a transparent bar with fitsSystemWindows.
        if (!Build.MODEL.equals("vivo X6S A")) {
            immersionBar.statusBarDarkFont(true, 0.2f)
                    .statusBarAlpha(0f)
                    .fitsSystemWindows(true)
                    .navigationBarDarkIcon(false)
                    .init();
        } else {
            immersionBar.statusBarColor(R.color.black, 0f)
                    .init();
        }
    }
}
