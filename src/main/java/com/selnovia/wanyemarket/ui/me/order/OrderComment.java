/*
 * Lists the goods of one order so each can be rated. init reads the Order extra and sets result 5
 * straight away. onResume then fetches the order's goods each time the screen comes to the front,
 * and onResponse loads them into the adapter. A row's message 13 opens OrderEvaluate for that
 * good, tagged with the order's id.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.shop.OrderGoodsRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.order.GoodListProtocol;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodCommentAdapter;
import com.selnovia.wanyemarket.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class OrderComment extends Base {

	@Override
	@SuppressLint("ResourceAsColor")
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setBackNavigation();
		setTitle(R.string.order_evalute);
		goodsList = (MyListView) findViewById(R.id.listView1);
		goodsAdapter = new GoodCommentAdapter(this, goods, handler);
		goodsList.setAdapter(goodsAdapter);
		// Needs the Order extra under its simple class name, as MyOrder sends it; without extras,
		// getExtras() returns null and this line throws.
		order = (Order) getIntent().getExtras().get(Order.class.getSimpleName());
		// Set before any rating so that even leaving at once returns result 5.
		setResult(5);
		((TextView) findViewById(R.id.textView1)).setText(order.getOrder_id());
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_comment;
	}

	@Override
	public void onResponse(HttpRequest request, String response) throws Exception {
		super.onResponse(request, response);
		if (request instanceof OrderGoodsRequest) {
			GoodListProtocol goodListProtocol = new GoodListProtocol();
			goodListProtocol.parse(response);
			// Clears the old list, then points goods at the parsed list, which the adapter
			// receives through setData.
			goods.clear();
			goods = goodListProtocol.getGoods();
			goodsAdapter.setData(goods);
			((TextView) findViewById(R.id.textView2)).setText(getString(R.string.tx_goodnum, goods.size()));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after init has set order, and again after each return from OrderEvaluate, so rated
		// goods are refetched.
		sendRequest(new OrderGoodsRequest(order.getId()));
	}

	MyListView goodsList;
	GoodCommentAdapter goodsAdapter;
	public Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			final Good good = (Good) msg.obj;
			switch (msg.what) {
			case 13:
				// The good carries the order's id, because OrderEvaluate receives only the good.
				good.setOrder_id(order.getId());
				startActivityForResult(
						new Intent(OrderComment.this, OrderEvaluate.class).putExtra(Good.class.getSimpleName(), good),
						5);
				break;
			}
			return true;
		}
	});

	List<Good> goods = new ArrayList<Good>();
	Order order = new Order();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes result 5 from OrderEvaluate back up to this screen's caller.
		if (resultCode == 5) {
			setResult(5);
		}
	}
}
