/*
 * Shows a paged list of service orders of one type for a logged-in user whose current-user
 * isService flag is "1", and carries out the per-order actions that the adapter reports through
 * ServeOrderActionListener. newInstance stores the type in the arguments, onCreate reads it into
 * orderType, and initViews builds the loading controller, refresh layout and list before it
 * requests the provider profile and the first page. List and profile responses come back through
 * onSuccess and onFailure, which branch on the request class. Order actions use their own response
 * handlers, which show a toast on success and reload from page one. The orders list, pageNo and
 * hasMore are state shared by loading, refresh and load-more.
 */
package com.selnovia.wanyemarket.ui.serve.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.response2.FacilitatorDetailResponse;
import com.selnovia.wanyemarket.net.response2.ServeOrderListResponse;
import com.selnovia.wanyemarket.request.fws.ChangePriceRequest;
import com.selnovia.wanyemarket.request.fws.FwOrderListRequest;
import com.selnovia.wanyemarket.request.fws.FwOrderOpRequest;
import com.selnovia.wanyemarket.request.fws.FwsMyInfoRequest;
import com.selnovia.wanyemarket.request.fws.HelpOrderListRequest;
import com.selnovia.wanyemarket.request.fws.HelpOrderOpRequest;
import com.selnovia.wanyemarket.request.fws.TakeTelNumberRequest;
import com.selnovia.wanyemarket.bean.Facilitator;
import com.selnovia.wanyemarket.bean.ServeOrder;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.ServeOrderAdapter;
import com.selnovia.wanyemarket.ui.fragment2.BaseFragment;
import com.selnovia.wanyemarket.ui.fragment2.NewServerFragment;
import com.selnovia.wanyemarket.ui.home.Chat;
import com.selnovia.wanyemarket.ui.serve.listener.ServeOrderActionListener;
import com.selnovia.wanyemarket.ui.web.ServerOrderDetail;
import com.selnovia.wanyemarket.utils.ImmersionBar.ImmersionBarHelper;
import com.selnovia.wanyemarket.utils.LoadingControl.LoadingController;
import com.selnovia.wanyemarket.utils.LoadingControl.RetryListener;
import com.selnovia.wanyemarket.utils.StringUtils;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.MessageDialog;
import com.selnovia.wanyemarket.widget.OrderConfirmDialog;
import com.selnovia.wanyemarket.widget.ReasonDialog;

import org.cj.http.protocol.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ServeOrderListFragment2 extends BaseFragment implements ServeOrderActionListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    BGARefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ServeOrderAdapter adapter;
    /**
     * Read from the "type" argument in onCreate and sent with every FwOrderListRequest.
     */
    int orderType;
    LoadingController loadingControl;

    /**
     * Holds every order received so far. The adapter is built with this list, and its size decides
     * whether the empty layout shows.
     */
    List<ServeOrder> orders = new ArrayList<>();
    /**
     * Sent as the page parameter. It is reset to 1 for a fresh load, stepped by pageSize on
     * load-more and stepped back on a failed load-more, so with the default size it goes 1, 11,
     * 21.
     */
    int pageNo = 1;
    int pageSize = 10;

    /**
     * Provider profile from FwsMyInfoRequest. It stays null until that response arrives, and while
     * it is null chatWithHelp uses the activity user's name instead.
     */
    Facilitator facilitator;
    /**
     * Set on each list response and false after an empty page. That stops load-more until a later
     * response returns orders.
     */
    boolean hasMore = true;

    /**
     * Wires the views before any request goes out, because onSuccess uses loadingControl,
     * refreshLayout and adapter.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_user_serve_order_list);
        refreshVisibility();

        // The first page is requested only for a logged-in user whose isService flag equals "1".
        // Otherwise nothing calls showContent, so the loading view stays shown.
        if (((Base) getActivity()).isLoggedIn() && "1".equals(MyApplication.getInstance().getCurrentUser().getIsService())) {
            loadOrders();
        }
    }

    /**
     * Builds the view state from scratch: a LoadingController over the container whose retry
     * reloads from page one, the refresh layout with this fragment as its delegate, and a vertical
     * RecyclerView bound to the orders list. It then asks for the provider profile.
     */
    public void refreshVisibility() {
        loadingControl = new LoadingController((FrameLayout) findView(R.id.container), new RetryListener() {
            @Override
            public void onRetry() {
                reloadOrders();
            }
        }, false);
        // Starts in the loading state. onSuccess switches to content, and a failed first page
        // switches to the error view with retry.
        loadingControl.showLoading();

        refreshLayout = (BGARefreshLayout) findView(R.id.bgaRefreshLayout);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(activity, true));
        refreshLayout.setDelegate(this);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        // Lets the recycle pool keep up to 10 spare views of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ServeOrderAdapter(activity, orders);
        recyclerView.setAdapter(adapter);
        // Registering this fragment routes every per-row action to the ServeOrderActionListener
        // methods below.
        adapter.setListener(this);

        if (((Base) getActivity()).isLoggedIn() && "1".equals(MyApplication.getInstance().getCurrentUser().getIsService())) {
            sendRequest(new FwsMyInfoRequest());
        }
    }

    /**
     * Requests page pageNo with pageSize, an empty third argument and orderType, so callers set
     * pageNo first. The result arrives in onSuccess or onFailure.
     */
    public void loadOrders() {
        if (((Base) getActivity()).isLoggedIn() && "1".equals(MyApplication.getInstance().getCurrentUser().getIsService())) {
            sendRequest(new FwOrderListRequest(pageNo, pageSize, "", orderType));
        }
    }

    /**
     * A list response replaces or appends a page, and a profile response stores the facilitator.
     * Other request types, such as TakeTelNumberRequest, only reach the base handling.
     */
    @Override
    public void onSuccess(HttpRequest request, String content) throws Exception {
        super.onSuccess(request, content);
        if (request instanceof FwOrderListRequest) {
            // Both indicators are stopped because either a pull-down or a load-more may have
            // started this request.
            stopRefreshing();
            loadingControl.showContent();
            ServeOrderListResponse response = new ServeOrderListResponse();
            response.parse(content);
            // Page one clears the local list and replaces the adapter data, while later pages
            // append. For example, page 1 with 10 orders followed by page 11 with 4 leaves 14 in
            // orders.
            if (pageNo == 1) {
                orders.clear();
                adapter.setData(response.getOrders());
            } else {
                adapter.addData(response.getOrders());
            }
            orders.addAll(response.getOrders());
            // Any non-empty page keeps load-more on, even one shorter than pageSize. Only an empty
            // page turns it off.
            hasMore = response.getOrders().size() == 0 ? false : true;
            // The empty layout shows only when no orders are loaded at all, so an empty later page
            // leaves the list visible.
            findView(R.id.empty_layout).setVisibility(orders.size() == 0 ? View.VISIBLE : View.GONE);
        } else if (request instanceof FwsMyInfoRequest) {
            FacilitatorDetailResponse response = new FacilitatorDetailResponse();
            response.parse(content);
            facilitator = response.getFacilitator();
        }
    }

    /**
     * Only list requests are handled here. A failed first page shows the error view, whose retry
     * calls reloadOrders. A failed later page undoes the pageNo step from
     * onBGARefreshLayoutBeginLoadingMore, so the next load-more asks for the same page again.
     */
    @Override
    public void onFailure(HttpRequest request, Throwable error) {
        super.onFailure(request, error);
        if (request instanceof FwOrderListRequest) {
            stopRefreshing();
            if (pageNo == 1) {
                loadingControl.showError();
            } else {
                pageNo -= pageSize;
            }
        }
    }

    public void stopRefreshing() {
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    /**
     * Called on retry and after every successful order action, so the list is rebuilt from page
     * one rather than patched.
     */
    public void reloadOrders() {
        pageNo = 1;
        loadOrders();
    }

    /**
     * A pull-down reloads page one and also asks the parent to refresh its service info. The cast
     * to NewServerFragment means this fragment must be hosted inside one.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        pageNo = 1;
        loadOrders();
        NewServerFragment parentFragment = (NewServerFragment) getParentFragment();
        parentFragment.refreshServiceInfo();
    }

    /**
     * Advances pageNo by pageSize before loading, for example from 1 to 11. It returns hasMore, so
     * the layout enters its load-more state only when another page is expected.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (hasMore) {
            pageNo += pageSize;
            loadOrders();
        }
        return hasMore;
    }

    /**
     * Stores the order type under "type" in the fragment arguments, where onCreate reads it back.
     */
    public static ServeOrderListFragment2 newInstance(int type) {
        ServeOrderListFragment2 orderListFragment2 = new ServeOrderListFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        orderListFragment2.setArguments(bundle);
        return orderListFragment2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance. On an instance created any other way,
        // getArguments() returns null here.
        orderType = getArguments().getInt("type");
    }

    /**
     * Opens a ReasonDialog filled with the parent's statusList. The chosen position indexes the
     * parent's orderList, and that entry's id is sent with operation code 2 and the order's
     * status. parseInt throws unless the status is a numeric string.
     */
    @Override
    public void assignOrder(ServeOrder order) {
        new ReasonDialog(activity, ((NewServerFragment) getParentFragment()).statusList, new ReasonDialog.AssignListener() {
            @Override
            public void onAssign(int position) {
                sendRequestWithHandler(new FwOrderOpRequest(order.getId(), 2, Integer.parseInt(order.getStatus()),
                                ((NewServerFragment) getParentFragment()).orderList.get(position).getId()),
                        new ResponseHandler() {
                            @Override
                            public void handleResponse(String content) throws Exception {
                                super.handleResponse(content);
                                XmlResponseParser xmlResponseParser = new XmlResponseParser();
                                xmlResponseParser.parse(content);
                                showToastRes(R.string.HINT_CANCLED);
                                reloadOrders();
                            }
                        });
            }
        }).show();
    }

    /**
     * Only a yes in the confirm dialog sends operation code 1 with the entered remark. On success
     * a toast confirms the acceptance and the list reloads from page one.
     */
    @Override
    public void acceptOrder(ServeOrder order) {
        new OrderConfirmDialog(activity, order, new OrderConfirmDialog.InputConfirmListener() {

            @Override
            public void onInput(boolean yes, String remark) {
                if (yes) {
                    sendRequestWithHandler(new FwOrderOpRequest(order.getId(), 1, Integer.parseInt(order.getStatus()), "", remark),
                            new ResponseHandler() {
                                @Override
                                public void handleResponse(String content) throws Exception {
                                    super.handleResponse(content);
                                    XmlResponseParser xmlResponseParser = new XmlResponseParser();
                                    xmlResponseParser.parse(content);
                                    showToast("已接单");
                                    reloadOrders();
                                }
                            });
                }
            }
        }).show();
    }

    /**
     * Sends operation code 3 straight away, with no dialog and an empty fourth argument. On
     * success it shows a completion toast and reloads.
     */
    @Override
    public void completeOrder(ServeOrder order) {
        sendRequestWithHandler(new FwOrderOpRequest(order.getId(), 3, Integer.parseInt(order.getStatus()), ""),
                new ResponseHandler() {
                    @Override
                    public void handleResponse(String content) throws Exception {
                        super.handleResponse(content);
                        XmlResponseParser xmlResponseParser = new XmlResponseParser();
                        xmlResponseParser.parse(content);
                        showToast("已完成该订单");
                        reloadOrders();
                    }
                });
    }

    /**
     * Starts an ACTION_CALL intent to the order's help number, which needs the CALL_PHONE
     * permission to place the call. It then sends TakeTelNumberRequest with "2", the number and
     * the order's fws_id.
     */
    @Override
    public void callHelp(ServeOrder order) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + order.getHelp_tel()));
        startActivity(intent);
        sendRequest(new TakeTelNumberRequest("2", order.getHelp_tel(), order.getFws_id()));
    }

    /**
     * Opens Chat only when the order has a non-blank help IM id. The "ME" extra is the provider's
     * seller code once the profile has loaded, and the activity user's name before that. A blank
     * id shows a not-online toast instead.
     */
    @Override
    public void chatWithHelp(ServeOrder order) {
        if (!StringUtils.isBlank(order.getHelp_imid())) {
            startActivity(new Intent(activity, Chat.class)
                    .putExtra("userId", order.getHelp_imid())
                    .putExtra("username", order.getHelp_name())
                    .putExtra("ME", facilitator == null ? activity.getUser2().getName() : facilitator.getSellerCode()));
        } else {
            showToast("该服务商不在线");
        }
    }

    /**
     * Asks for confirmation with a MessageDialog. On confirm it sends HelpOrderOpRequest with code
     * 2, then shows a toast and reloads.
     */
    @Override
    public void deleteOrder(ServeOrder order) {
        new MessageDialog(activity, R.string.tx_del_order, new MessageDialog.DialogResultListener() {

            @Override
            public void onResult(boolean confirm, Bundle b) {
                if (confirm) {
                    sendRequestWithHandler(new HelpOrderOpRequest(order.getId(), 2, ""),
                            new ResponseHandler() {
                                @Override
                                public void handleResponse(String content) throws Exception {
                                    super.handleResponse(content);
                                    XmlResponseParser xmlResponseParser = new XmlResponseParser();
                                    xmlResponseParser.parse(content);
                                    showToastRes(R.string.del_order);
                                    reloadOrders();
                                }
                            });
                }
            }
        }, true).show();
    }

    /**
     * Passes the whole order under the ServeOrder class name as key. For putExtra to accept it,
     * ServeOrder must be Parcelable or Serializable.
     */
    @Override
    public void viewOrderDetail(ServeOrder order) {
        startActivity(new Intent(activity, ServerOrderDetail.class).putExtra(ServeOrder.class.getName(), order));
    }

    /**
     * Uses the four-argument OrderConfirmDialog constructor with 1. The confirmed value is sent as
     * the new price string in ChangePriceRequest, and success shows a toast and reloads.
     */
    @Override
    public void changePrice(ServeOrder order) {
        new OrderConfirmDialog(activity, order, 1, new OrderConfirmDialog.InputConfirmListener() {

            @Override
            public void onInput(boolean yes, String value) {
                if (yes) {
                    sendRequestWithHandler(new ChangePriceRequest(order.getId(), value),
                            new ResponseHandler() {
                                @Override
                                public void handleResponse(String content) throws Exception {
                                    super.handleResponse(content);
                                    XmlResponseParser xmlResponseParser = new XmlResponseParser();
                                    xmlResponseParser.parse(content);
                                    showToast("已修改价格");
                                    reloadOrders();
                                }
                            });
                }
            }
        }).show();
    }

    /**
     * Gives the status bar dark icons on a transparent bar that fits system windows. The one
     * device model compared here gets a plain black status bar instead.
     */
    @Override
    protected void initImmersionBar() {
        immersionBar = ImmersionBarHelper.with(this);
        if (!Build.MODEL.equals("vivo X6S A")) {
            immersionBar.statusBarDarkFont(true, 0.2f)
                    .barAlpha(0.0f)
                    .fitsSystemWindows(true)
                    .navigationBarEnable(false)
                    .init();
        } else {
            immersionBar.statusBarColor(R.color.black, 0.0f).init();
        }
    }
}
