/*
 * Shows one type of service order as a paged, pull-to-refresh RecyclerView list. newInstance
 * stores the type in the fragment's arguments and onCreate reads it back. initViews then builds
 * the views and sends the first HelpOrderListRequest with the current pageNo, pageSize and type.
 * Refresh and retry reset pageNo to 1, while load-more advances it by pageSize as long as hasMore
 * is true. onSuccess replaces or extends both orders and the adapter's data. Row callbacks from
 * ServeOrderBasicListener open detail, chat, payment or dialer screens, or send HelpOrderOpRequest
 * operations that reload the list on success.
 */
package com.selnovia.wanyemarket.ui.serve.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.response2.FullServeOrderListResponse;
import com.selnovia.wanyemarket.request.fws.HelpOrderListRequest;
import com.selnovia.wanyemarket.request.fws.HelpOrderOpRequest;
import com.selnovia.wanyemarket.request.fws.TakeTelNumberRequest;
import com.selnovia.wanyemarket.bean.ServeOrder;
import com.selnovia.wanyemarket.ui.adapter.ServeOrderAdapter2;
import com.selnovia.wanyemarket.ui.fragment2.BaseFragment;
import com.selnovia.wanyemarket.ui.home.Chat;
import com.selnovia.wanyemarket.ui.serve.BeingServedOrderList;
import com.selnovia.wanyemarket.ui.serve.ServeOrderPay;
import com.selnovia.wanyemarket.ui.serve.listener.ServeOrderBasicListener;
import com.selnovia.wanyemarket.ui.web.UsrServeOrderDetail;
import com.selnovia.wanyemarket.utils.ImmersionBar.ImmersionBarHelper;
import com.selnovia.wanyemarket.utils.LoadingControl.LoadingControl;
import com.selnovia.wanyemarket.utils.LoadingControl.RetryListener;
import com.selnovia.wanyemarket.utils.StringUtils;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.MessageDialog;
import com.selnovia.wanyemarket.widget.ReasonDialog;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class ServeOrderListFragment extends BaseFragment implements ServeOrderBasicListener, BGARefreshLayout.RefreshDelegate {
    ServeOrderAdapter2 adapter;// 适配器
    List<ServeOrder> orders = new ArrayList<>();// 订单
    RecyclerView recyclerView;
    BGARefreshLayout refreshLayout;
    LoadingControl loadingControl;
    /**
     * Set from the "type" argument in onCreate and sent with every list request.
     */
    int orderType;
    /**
     * Starts at 1. onSuccess and onFailure test for 1 to choose between replacing and appending.
     */
    int pageNo = 1;
    /**
     * Also the step size for pageNo: load-more moves it from 1 to 11 to 21, and a failed later
     * page steps it back by the same amount.
     */
    int pageSize = 10;
    /**
     * Becomes false once a response returns no orders; after that, load-more sends nothing.
     */
    boolean hasMore = true;

    public void setupViews() {
        // Retrying from the error view reloads from page 1. The loading view stays up until a
        // first-page response succeeds.
        loadingControl = new LoadingControl((FrameLayout) findView(R.id.container), new RetryListener() {
            @Override
            public void onRetry() {
                reloadOrders();
            }
        }, false);
        loadingControl.show();

        refreshLayout = (BGARefreshLayout) findView(R.id.bgaRefreshLayout);
        RefreshViewHolder viewHolder = new RefreshViewHolder(activity, true);
        refreshLayout.setRefreshViewHolder(viewHolder);
        refreshLayout.setDelegate(this);

        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        // Keeps up to 10 recycled views of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the orders list here, and onSuccess also pushes each page into it
        // through setData and addData.
        adapter = new ServeOrderAdapter2(activity, orders);
        recyclerView.setAdapter(adapter);

        // Row actions call back into the ServeOrderBasicListener methods below.
        adapter.setListener(this);
    }

    //加载订单
    public void loadOrders() {
        // Uses the current pageNo, so callers must set pageNo before calling this.
        sendRequest(new HelpOrderListRequest(pageNo, pageSize, "", orderType));
    }

    @Override
    public void onSuccess(HttpRequest request, String jsonStr) throws Exception {
        super.onSuccess(request, jsonStr);

        if (request instanceof HelpOrderListRequest) {
            // The refresh and load-more indicators are ended before parsing, so they stop even if
            // parse throws.
            stopRefreshing();
            loadingControl.hide();
            FullServeOrderListResponse response = new FullServeOrderListResponse();
            response.parse(jsonStr);
            // Page 1 replaces the list. For example, a refresh that returns 3 orders clears orders
            // and then holds exactly those 3. Any later page is appended to both the adapter and
            // orders.
            if (pageNo == 1) {
                orders.clear();
                adapter.setData(response.getOrders());
            } else {
                adapter.addData(response.getOrders());
            }
            this.orders.addAll(response.getOrders());
            // Only an empty page ends paging. A short page that is not empty leaves hasMore true,
            // so one more request is needed to reach the end.
            hasMore = response.getOrders().size() != 0;
            // The empty view is shown only when no orders are held across all pages loaded so far.
            findView(R.id.empty_layout).setVisibility(orders.size() != 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onFailure(HttpRequest request, Throwable error) {
        super.onFailure(request, error);
        if (request instanceof HelpOrderListRequest) {
            stopRefreshing();
            // A failed first page replaces the content with the retryable error view. A failed
            // later page undoes the step, for example from 11 back to 1, so the next load-more
            // asks for the same page again.
            if (pageNo == 1) {
                loadingControl.showError();
            } else {
                pageNo -= pageSize;
            }
        }

    }

    public void stopRefreshing() {
        refreshLayout.endLoadingMore();
        refreshLayout.endRefreshing();
    }

    //重新加载订单
    public void reloadOrders() {
        // Does the same as pull-to-refresh but without the refresh animation.
        pageNo = 1;
        loadOrders();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_user_serve_order_list);
        setupViews();
        // The views must exist before loadOrders, because onSuccess uses loadingControl,
        // refreshLayout and adapter.
        loadOrders();
    }

    @Override
    public void onBeginRefreshing(BGARefreshLayout refreshLayout) {
        pageNo = 1;
        loadOrders();
    }

    /**
     * The return value tells the refresh layout whether a load-more was started.
     */
    @Override
    public boolean onBeginLoadingMore(BGARefreshLayout refreshLayout) {

        if (hasMore) {
            pageNo += pageSize;
            loadOrders();
        }

        return hasMore;
    }

    /**
     * Pass one of the order type values. Storing it in the arguments keeps it across fragment
     * recreation.
     */
    public static ServeOrderListFragment newInstance(int type) {
        ServeOrderListFragment fragment = new ServeOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This requires creation through newInstance; without arguments, getArguments() is null
        // and this line throws.
        orderType = getArguments().getInt("type");
    }

    // 选择原因后提交订单操作
    @Override
    public void assignOrder(final ServeOrder order) {
        // The host activity must be a BeingServedOrderList. The dialog lists its orderNumbers, and
        // the chosen index picks the matching entry of its orders, whose id is sent with operation
        // code 1.
        new ReasonDialog(activity, ((BeingServedOrderList) getActivity()).orderNumbers, new ReasonDialog.AssignListener() {
            @Override
            public void onSelect(int which) {
                sendRequestWithHandler(new HelpOrderOpRequest(order.getId(), 1, ((BeingServedOrderList) getActivity()).orders.get(which).getId()), new ResponseHandler() {
                    @Override
                    public void handleResponse(String responseStr) throws Exception {
                        super.handleResponse(responseStr);
                        // The reply is parsed before the toast and the reload. If parse throws,
                        // handleResponse stops at this point.
                        new XmlResponseParser().parse(responseStr);
                        showToastRes(R.string.HINT_CANCLED);
                        reloadOrders();
                    }
                });

            }
        }).show();
    }

    @Override
    public void acceptOrder(final ServeOrder order) {
        // Opens UsrServeOrderDetail, passing the order under ServeOrder's full class name.
        startActivity(new Intent(activity, UsrServeOrderDetail.class).putExtra(ServeOrder.class.getName(), order));

    }

    // 拨打服务商电话
    @Override
    public void completeOrder(final ServeOrder order) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL dials right away, which requires the CALL_PHONE permission. The number and
        // facilitator id are then sent with TakeTelNumberRequest.
        intent.setData(Uri.parse("tel:" + order.getFws_tel()));
        startActivity(intent);
        sendRequest(new TakeTelNumberRequest("1", order.getFws_tel(), order.getFws_id()));
    }


    @Override
    public void callHelp(final ServeOrder order) {
        // An empty chat id means no chat screen can be opened, so a toast is shown instead.
        if (!StringUtils.isEmpty(order.getFws_imid())) {
            startActivity(new Intent(activity, Chat.class).putExtra("userId", order.getFws_imid()).putExtra("username", order.getFws_name()));
        } else {
            showToast("该服务商不在线");
        }
    }

    // 确认后删除订单
    @Override
    public void chatWithHelp(final ServeOrder order) {
        // Operation code 2 is sent only after the dialog returns sure as true. On success a toast
        // is shown and the list reloads from page 1.
        new MessageDialog(activity, R.string.tx_del_order, new MessageDialog.DialogResultListener() {
            @Override
            public void onResult(boolean sure, Bundle extras) {
                if (sure) {
                    sendRequestWithHandler(new HelpOrderOpRequest(order.getId(), 2, ""), new ResponseHandler() {
                        @Override
                        public void handleResponse(String responseStr) throws Exception {
                            super.handleResponse(responseStr);
                            new XmlResponseParser().parse(responseStr);
                            showToastRes(R.string.del_order);
                            reloadOrders();
                        }
                    });
                }
            }
        }, true).show();
    }

    @Override
    public void deleteOrder(final ServeOrder order) {
        // Uses the same screen and extra key as acceptOrder.
        startActivity(new Intent(activity, UsrServeOrderDetail.class).putExtra(ServeOrder.class.getName(), order));
    }

    // 去付款
    @Override
    public void viewOrderDetail(ServeOrder order) {

        // Opens payment only when the price is not empty and is at least 0.01; a price of "0.005"
        // gets the toast instead. A non-numeric price makes parseFloat throw. The extra key here
        // is the simple class name, unlike the detail screens.
        if (!StringUtils.isEmpty(order.getPrice()) && !(Float.parseFloat(order.getPrice()) < 0.01f)) {
            startActivity(new Intent(activity, ServeOrderPay.class).putExtra(ServeOrder.class.getSimpleName(), order));
        } else {
            showToast("付款金额不能小于0.01元");
        }
    }

    @Override
    protected void initImmersionBar() {
        immersionBar = ImmersionBarHelper.getInstance(this);
        // One specific device model gets a black status bar. Every other model gets a transparent
        // bar with dark icons.
        if (!Build.MODEL.equals("vivo X6S A")) {
            immersionBar
                    .statusBarDarkFont(true, 0.2f)
                    .statusBarAlpha(0f)
                    .fitsSystemWindows(true)
                    .navigationBarEnable(false)
                    .init();
        } else {
            immersionBar.statusBarColor(R.color.black, 0.0f).init();
        }
    }

}
