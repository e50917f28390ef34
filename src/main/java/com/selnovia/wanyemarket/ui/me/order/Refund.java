/*
 * Lists refund orders page by page and lets the user cancel a refund or delete an order from a
 * list row. RefundListRequest responses fill orders, replacing the list when pageIndex is 1 and
 * appending otherwise, and switch between the loading, empty and list views. Row actions arrive as
 * Messages from RefundOrderAdapter through handler. Each action sends CancelRefundRequest, and its
 * response shows a toast chosen by operationType and reloads page 1.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.shop.CancelRefundRequest;
import com.selnovia.wanyemarket.request.shop.RefundListRequest;
import com.selnovia.wanyemarket.order.OrderList;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.adapter.RefundOrderAdapter;
import com.selnovia.wanyemarket.ui.web.RefundOrderDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView.OnLoadListener;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView.OnRefreshListener;
import com.selnovia.wanyemarket.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 退款/退货
 * 
 */
public class Refund extends Base implements OnClickListener, OnItemClickListener, OnRefreshListener, OnLoadListener {
	/** 订单列表 */
	AutoListView listView;
	/** 为空时显示的界面 */
	LinearLayout emptyLayout;
	/** 正在加载显示的界面 */
	LinearLayout loadingLayout;
	/**
	 * Shares the orders list and posts row actions to handler.
	 */
	RefundOrderAdapter orderAdapter;
	/**
	 * pageIndex is sent as the request's paging value: 1 on refresh, then raised by pageSize on
	 * each load-more, e.g. 1, 6, 11.
	 */
	int pageIndex = 1, pageSize = 5;
	/**
	 * Set from msg.obj on every message, so the confirmation dialog and the request act on the row
	 * that sent it.
	 */
	Order selectedOrder = new Order();
	/**
	 * 1 for cancel refund, 2 for delete; set just before the request so the response picks the
	 * matching toast.
	 */
	int operationType;

	public Handler handler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// what 9 cancels at once and 10 asks for confirmation first; other values only update
			// selectedOrder.
			selectedOrder = (Order) msg.obj;
			switch (msg.what) {
			case 9:
				operationType = 1;
				sendRequest(new CancelRefundRequest(selectedOrder.getId(), operationType));
				break;
			case 10:
				new MessageDialog(Refund.this, R.string.tx_del_order, new MessageDialog.DialogResultListener() {
					@Override
					public void onResult(boolean button, Bundle data) {
						if (button) {
							// 删除订单
							operationType = 2;
							sendRequest(new CancelRefundRequest(selectedOrder.getId(), operationType));
						}
					}
				}, true).show();
				break;
			default:
				break;
			}
			return true;
		}
	});
	List<Order> orders = new ArrayList<Order>();

	@Override
	public void initPage(Bundle savedInstanceState) {
		super.initPage(savedInstanceState);

		setBackNavigation();
		setTitle(R.string.refund_app);

		listView = (AutoListView) findViewById(R.id.listView);
		orderAdapter = new RefundOrderAdapter(this, orders, handler);
		listView.setAdapter(orderAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setPageSize(pageSize);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

		// Only the loading view shows until the first list response arrives.
		findViewById(R.id.empty_layout).setVisibility(View.GONE);
		findViewById(R.id.empty_btn_layout).setOnClickListener(this);
		loadingLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	@Override
	public void onRequestResult(HttpRequest req, String responseStr) throws Exception {
		super.onRequestResult(req, responseStr);
		if (req instanceof RefundListRequest) {
			OrderList p = new OrderList();
			p.parse(responseStr);
			// Page 1 means a refresh, so old rows are dropped and the refresh state ends; later
			// pages append and end the load-more state.
			if (pageIndex == 1) {
				orders.clear();
				listView.onRefreshComplete();
			} else {
				listView.onLoadComplete();
			}
			orders.addAll(p.getOrders());
			orderAdapter.setData(orders);

			loadingLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(orders.size() == 0 ? View.VISIBLE : View.GONE);
			// Gets only this page's row count, not the total.
			listView.setResultSize(p.getOrders().size());
			listView.setVisibility(orders.size() == 0 ? View.GONE : View.VISIBLE);

		} else if (req instanceof CancelRefundRequest) {
			// The response is parsed, but nothing from it is read before the toast.
			new XmlResponseParser().parse(responseStr);
			if (operationType == 1) {
				showToastRes(R.string.HINT_CANCLED);
			} else {
				showToastRes(R.string.HINT_DEL);
			}
			// Reloads page 1 so the changed order shows its new state.
			onRefresh();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_refund;
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 each time the screen returns, dropping any pages loaded beyond it.
		onRefresh();
	}

	@Override
	public void onLoadMore() {
		// Adds pageSize, not 1, e.g. from 1 to 6.
		pageIndex += pageSize;
		sendRequest(new RefundListRequest(pageIndex), -1);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		sendRequest(new RefundListRequest(pageIndex), -1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is shifted by one to index orders, so position 1 opens orders.get(0).
		startActivity(new Intent(Refund.this, RefundOrderDetail.class).putExtra(
				Order.class.getSimpleName(), orders.get(position - 1)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_btn_layout:
			// The empty-list button opens the main screen and closes this one.
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		}
	}
}
