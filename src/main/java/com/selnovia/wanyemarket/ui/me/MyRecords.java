/*
 * Shows the user's browsing history with refresh, load-more and an edit mode for deleting. In edit
 * mode, tapping a row toggles its check flag instead of opening the good. A bottom bar then offers
 * cancel, delete-selected and delete-all, and both delete actions send a ZjDelRequest. Any
 * response other than a list load is taken as a successful delete and reloads page 1.
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request2.ZjListRequest;
import com.selnovia.wanyemarket.net.request2.ZjDelRequest;
import com.selnovia.wanyemarket.net.response.account.ItemGoodListParser;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.adapter.RecordsAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 我浏览过的商品
 */
public class MyRecords extends Base implements View.OnClickListener,
		AdapterView.OnItemClickListener, AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	AutoListView listView;
	RecordsAdapter adapter;
	RelativeLayout bottomLayout;

	List<Good> goods = new ArrayList<Good>();
	/**
	 * Rebuilt from the check flags by getSelectedGoods each time it is needed, so it is never kept
	 * up to date between taps.
	 */
	ArrayList<Good> selectedGoods = new ArrayList<Good>();
	/**
	 * Starts at 1 and moves by pageSize, giving 11, 21 and so on for load-more. onError steps back
	 * by the same amount.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	boolean isRefresh = true;
	boolean isEditMode = false;

	@SuppressLint("ResourceAsColor")
	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setBackNavigation();
		setTitle(R.string.tx_zuji);
		setRightImageButton(R.drawable.del_bg);
		listView = (AutoListView) findViewById(R.id.listView);
		bottomLayout = (RelativeLayout) findViewById(R.id.layout_2);
		adapter = new RecordsAdapter(this, goods);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		((TextView) findViewById(R.id.empty_textView1))
				.setText(getString(R.string.HINT_RECORD_NO_LIST));
		findViewById(R.id.empty_layout_1).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.button3).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	protected void onRightImageClick() {
		super.onRightImageClick();
		// Each tap flips the mode; updateEditView then updates both the adapter and the bottom
		// bar.
		isEditMode = !isEditMode;
		updateEditView();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_me_records;
	}

	@Override
	public void onResponse(HttpRequest request, String json) throws Exception {
		super.onResponse(request, json);
		if (request instanceof ZjListRequest) {
			ItemGoodListParser parser = new ItemGoodListParser();
			parser.parseResponse(json);
			if (isRefresh) {
				goods.clear();
				// A refresh drops the old rows together with their check flags, so selections do
				// not survive a reload.
				listView.reset();
			} else {
				listView.loadComplete();
			}
			goods.addAll(parser.getGoods());
			listView.setResultSize(parser.getGoods().size());
			adapter.setData(goods);
			// Reapplies the current edit mode to the adapter after new data arrives.
			updateEditView();
			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			findViewById(R.id.empty_layout).setVisibility(
					goods.size() == 0 ? View.VISIBLE : View.GONE);
			findViewById(R.id.layout).setVisibility(
					goods.size() > 0 ? View.VISIBLE : View.GONE);
			// The toolbar's second button shows only while there are records to act on.
			findViewById(R.id.right2).setVisibility(
					goods.size() > 0 ? View.VISIBLE : View.GONE);
		} else {
			XmlResponseParser parseJson2 = new XmlResponseParser();
			parseJson2.parseResponse(json);
			showToastRes(R.string.HINT_DEL_SUC);
			refresh();
		}
	}

	@Override
	public void onError(HttpRequest request, Throwable error) {
		super.onError(request, error);
		if (request instanceof ZjListRequest && !isRefresh) {
			// Rolls back a failed load-more, e.g. 21 back to 11, so a retry asks for the same 21.
			pageIndex -= pageSize;
			listView.loadComplete();
		}
		findViewById(R.id.loading_layout).setVisibility(View.GONE);
		findViewById(R.id.empty_layout).setVisibility(
				goods.size() == 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.layout).setVisibility(
				goods.size() > 0 ? View.VISIBLE : View.GONE);

	}

	public void updateEditView() {
		adapter.setEditMode(isEditMode);
		bottomLayout.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:// 取消
			// Only leaves edit mode; the check flags on goods stay set until the list is
			// refreshed.
			isEditMode = false;
			adapter.setEditMode(isEditMode);
			bottomLayout.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
			break;
		case R.id.button2:// 删除
			// The selection is checked first so that nothing is sent when no row is checked;
			// getSelectedIds rebuilds the same list again.
			getSelectedGoods();
			if (selectedGoods.size() > 0) {
				sendRequest(new ZjDelRequest(getCountyId(), getSelectedIds()));
			} else {
				showToastRes(R.string.HINT_SEL_GOOD_);
			}
			break;
		case R.id.button3:// 删除所有
			// Sends "-1" as the id list for delete-all, with no selection needed.
			sendRequest(new ZjDelRequest(getCountyId(), -1 + ""));
			break;
		case R.id.empty_layout_1:
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void loadMore() {
		isRefresh = false;
		pageIndex += pageSize;
		sendRequest(new ZjListRequest(getCountyId(), pageIndex), -1);
	}

	@Override
	public void refresh() {
		isRefresh = true;
		pageIndex = 1;
		sendRequest(new ZjListRequest(getCountyId(), pageIndex), -1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!isEditMode) {
			// The code maps list position p to goods index p - 1.
			startActivity(new Intent(this, GoodsDetail.class).putExtra(
					Good.class.getName(), goods.get(position - 1)));
		} else {
			goods.get(position - 1).setCheck(
					!goods.get(position - 1).isCheck());
			// setData is called again on the same list so the adapter redraws the toggled check
			// mark.
			adapter.setData(goods);
		}
	}

	public List<Good> getSelectedGoods() {
		selectedGoods.clear();
		for (int i = 0; i < goods.size(); i++) {
			Good good = goods.get(i);
			if (good.isCheck()) {
				selectedGoods.add(good);
			}
		}
		return selectedGoods;
	}

	/**
	 * Joins item ids of checked goods in list order with commas, e.g. ids "7" and "9" give "7,9".
	 * With nothing checked it returns an empty string.
	 */
	public String getSelectedIds() {
		getSelectedGoods();
		String result = "";
		if (selectedGoods.size() > 0) {
			for (int i = 0; i < selectedGoods.size(); i++) {
				if (i == 0) {
					result = selectedGoods.get(i).getItem_id();
				} else {
					result = result + "," + selectedGoods.get(i).getItem_id();
				}
			}
		}
		return result;
	}
}
