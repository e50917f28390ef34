/*
 * Lists the user's collected goods in a pull-to-refresh, load-more list. onResume always calls
 * refresh(), and the isRefresh flag tells onResponse whether to replace or append the page.
 * Cancelling a collection comes either from the adapter, through handler message
 * MSG_CANCEL_COLLECT, or from a long-press confirm dialog. Both paths send a GoodsCollectRequest,
 * and its response shows a toast and reloads the first page.
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request2.GoodsCollectRequest;
import com.selnovia.wanyemarket.net.request2.MyCollectListRequest;
import com.selnovia.wanyemarket.net.response.account.GoodListParser2;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.adapter.GoodsAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;
import com.selnovia.wanyemarket.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 我的收藏页面
 */
public class MyCollect extends Base implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	AutoListView listView;
	GoodsAdapter adapter;

	/**
	 * The same list instance is given to the adapter and re-sent through setData. Items are only
	 * cleared and appended in place, never replaced with a new list.
	 */
	List<Good> goods = new ArrayList<Good>();
	String keyword = "";
	/**
	 * Starts at 1 and moves by pageSize, so successive load-more requests send 11, 21, 31 and so
	 * on.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	/**
	 * Set by refresh() and loadMore() just before sending. onResponse and onError read it to
	 * choose between a reset and an append.
	 */
	boolean isRefresh = true;
	public static final int MSG_CANCEL_COLLECT = 1;
	/**
	 * Built with a Callback, so messages from the adapter run on the thread that created the
	 * activity. msg.obj must be the Good to cancel.
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			final Good good = (Good) msg.obj;
			switch (msg.what) {
			case MSG_CANCEL_COLLECT:
				sendRequest(new GoodsCollectRequest(getCountyId(), good
						.getId()), -1);
				break;
			default:
				break;
			}
			return true;
		}
	});

	@SuppressLint("ResourceAsColor")
	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setBackNavigation();
		setTitle(R.string.my_collect);
		listView = (AutoListView) findViewById(R.id.listView);
		adapter = new GoodsAdapter(this, goods, handler);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		findViewById(R.id.empty_layout_1).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_me_collect;
	}

	@Override
	public void onResponse(HttpRequest request, String json) throws Exception {
		super.onResponse(request, json);
		if (request instanceof MyCollectListRequest) {
			GoodListParser2 parser = new GoodListParser2();
			parser.parseResponse(json);
			// A refresh clears old items and resets the list footer. A load-more only ends the
			// loading state and keeps existing items.
			if (isRefresh) {
				goods.clear();
				listView.reset();
			} else {
				listView.loadComplete();
			}
			goods.addAll(parser.getGoods());
			adapter.setData(goods);
			// Passes the size of this page only, not the running total. An empty page therefore
			// has size 0.
			listView.setResultSize(parser.getGoods().size());
			// The list and the empty layout are shown in opposite states, so exactly one of them
			// is visible.
			listView.setVisibility(goods.size() != 0 ? View.VISIBLE : View.GONE);
			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			findViewById(R.id.empty_layout).setVisibility(
					goods.size() != 0 ? View.GONE : View.VISIBLE);
		} else if (request instanceof GoodsCollectRequest) {
			XmlResponseParser parser = new XmlResponseParser();
			parser.parseResponse(json);
			showToastRes(true, R.string.HINT_CANCLE_COLLECT);
			refresh();
		}
	}

	@Override
	public void onError(HttpRequest request, Throwable error) {
		super.onError(request, error);
		// Rolls back a failed load-more, e.g. 21 back to 11, so the next loadMore asks for the
		// same 21 again. Refresh failures need no rollback because refresh() resets to 1.
		if (request instanceof MyCollectListRequest && !isRefresh) {
			pageIndex -= pageSize;
			listView.loadComplete();
		}
		findViewById(R.id.loading_layout).setVisibility(View.GONE);
		findViewById(R.id.empty_layout).setVisibility(
				goods.size() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_layout_1:
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// The code maps list position p to goods index p - 1, so position 1 opens the first good.
		startActivity(new Intent(this, GoodsDetail.class).putExtra(
				Good.class.getName(), goods.get(position - 1)));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		new ConfirmDialog(this, R.string.HINT_COLLECT_CANCLE,
				new ConfirmDialog.ResultListener() {
					@Override
					public void onResult(boolean confirmed) {
						if (confirmed) {
							sendRequest(new GoodsCollectRequest(getCountyId(),
									goods.get(position - 1).getId()), -1);
						}
					}
				}).show();
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	@Override
	public void loadMore() {
		isRefresh = false;
		pageIndex += pageSize;
		sendRequest(new MyCollectListRequest(getCountyId(), pageIndex, keyword),
				R.string.wait);
	}

	@Override
	public void refresh() {
		isRefresh = true;
		pageIndex = 1;
		sendRequest(new MyCollectListRequest(getCountyId(), pageIndex, keyword),
				R.string.wait);
	}

}
