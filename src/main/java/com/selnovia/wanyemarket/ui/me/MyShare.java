/*
 * Lists the user's shared goods page by page and lets them be selected and deleted. onResume and
 * pull-to-refresh call onRefresh, load-more calls onLoadMore, and both send a ShareListRequest
 * whose reply onResponse either puts in place of the rows in goods, the list behind the adapter,
 * or adds to them. The refreshing flag, set just before each list request, tells onResponse and
 * onError which of the two the reply answers. In edit mode a row tap flips that good's check flag,
 * and the delete buttons send a ShareDelRequest whose reply starts a fresh reload.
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
import com.selnovia.wanyemarket.net.request2.ShareDelRequest;
import com.selnovia.wanyemarket.net.request2.ShareListRequest;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.response.account.ItemGoodListParser;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.adapter.RecordsAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class MyShare extends Base implements View.OnClickListener, AdapterView.OnItemClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	AutoListView listView;
	RecordsAdapter adapter;
	RelativeLayout editBar;
	/**
	 * Backs the adapter; onItemClick reads it at list position minus one.
	 */
	List<Good> goods = new ArrayList<Good>();
	/**
	 * Rebuilt from the check flags in goods by collectChecked on each delete attempt rather than
	 * kept up to date per tap.
	 */
	ArrayList<Good> checkedGoods = new ArrayList<Good>();
	String keyword = "";
	/**
	 * Starts at 1 and grows by pageSize per load-more, so successive requests send 1, 11, 21;
	 * onError takes pageSize back off after a failed load-more.
	 */
	int page = 1;
	int pageSize = 10;
	/**
	 * Set just before each list request, so a reply is matched to whichever kind of request was
	 * sent last.
	 */
	boolean refreshing = true;
	boolean editMode = false;

	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate33(Bundle bundle) {
		super.onCreate33(bundle);
		setBackNavigation();
		setTitle(R.string.tx_share_);
		setRightImageButton(R.drawable.del_bg);
		// 初始化数据
		listView = ((AutoListView) findViewById(R.id.listView));
		editBar = ((RelativeLayout) findViewById(R.id.layout_2));
		// The adapter is handed goods itself, and each reply calls setList with that same list.
		adapter = new RecordsAdapter(this, goods);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);

		// 初始化空布局
		((TextView) findViewById(R.id.empty_textView1)).setText(getString(R.string.HINT_SHARE_NO_LIST));
		// Tapping the empty placeholder opens MainActivity and closes this screen.
		findViewById(R.id.empty_layout_1).setOnClickListener(this);

		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.button3).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 on every resume, so the list is rebuilt whenever the screen comes
		// back into view.
		onRefresh();
	}

	@Override
	protected void onRightImageClick() {
		super.onRightImageClick();
		// The right image button flips edit mode, which shows check state in the rows and the
		// bottom bar.
		editMode = !editMode;
		updateEditMode();
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_me_records;
	}

	@Override
	public void onResponse(HttpRequest request, String data) throws Exception {
		super.onResponse(request, data);
		if (request instanceof ShareListRequest) {
			ItemGoodListParser goodList = new ItemGoodListParser();
			goodList.parse(data);
			// A refresh clears the old rows before adding the new page; a load-more keeps them and
			// appends.
			if (refreshing) {
				goods.clear();
				listView.onRefreshComplete();
			} else {
				listView.onLoadComplete();
			}
			goods.addAll(goodList.getGoods());
			// Gets the size of this page alone, not the running total in goods.
			listView.setResultSize(goodList.getGoods().size());
			adapter.setList(goods);
			updateEditMode();
			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			findViewById(R.id.empty_layout).setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
			findViewById(R.id.layout).setVisibility(goods.size() > 0 ? View.VISIBLE : View.GONE);
			findViewById(R.id.right2).setVisibility(goods.size() > 0 ? View.VISIBLE : View.GONE);
			// Runs after updateEditMode, so an empty list hides the edit bar even while editMode
			// is still true.
			if (goods.size() <= 0)
				editBar.setVisibility(View.GONE);
		} else {
			// The only other request this screen sends is ShareDelRequest, so the reply is parsed
			// as a plain result, then the list is reloaded.
			new XmlResponseParser().parse(data);
			showToastRes(R.string.HINT_DEL_SUC);
			onRefresh();
		}
	}

	@Override
	public void onError(HttpRequest request, Throwable error) {
		super.onError(request, error);
		// Only a failed load-more rolls page back: a failure at page 11 returns it to 1, so the
		// next load-more asks for 11 again; a failed refresh leaves page at 1.
		if (request instanceof ShareListRequest && !refreshing) {
			page -= pageSize;
			listView.onLoadComplete();
		}
		findViewById(R.id.loading_layout).setVisibility(View.GONE);
		findViewById(R.id.empty_layout).setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.layout).setVisibility(goods.size() > 0 ? View.VISIBLE : View.GONE);
	}

	public void updateEditMode() {
		adapter.setEditMode(editMode);
		editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_layout_1:
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		case R.id.button1:
			// Leaves edit mode, but the check flags stay set on the goods.
			editMode = false;
			adapter.setEditMode(editMode);
			editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
			break;
		case R.id.button2:
			// Gathers the selection to test for an empty one; getCheckedIds gathers it again
			// before joining.
			collectChecked();
			if (checkedGoods.size() > 0)
				sendRequest(new ShareDelRequest(getCountyId(), getCheckedIds()));
			else {
				showToastRes(R.string.HINT_SEL_GOOD_);
			}
			break;
		case R.id.button3:
			// Sends the fixed id string "-1" in place of joined ids, with no selection check.
			sendRequest(new ShareDelRequest(getCountyId(), "-1"));
			break;
		}
	}

	@Override
	public void onLoadMore() {
		refreshing = false;
		page = page + pageSize;
		sendRequest(new ShareListRequest(getCity().getId(), page), -1);
	}

	@Override
	public void onRefresh() {
		refreshing = true;
		page = 1;
		sendRequest(new ShareListRequest(getCity().getId(), page), -1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of goods, so the row at position 1 is goods index 0;
		// outside edit mode the Good is passed to GoodsDetail under its class name.
		if (!editMode)
			startActivity(new Intent(this, GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position - 1)));
		else {
			goods.get(position - 1).setCheck(!goods.get(position - 1).isCheck());
			adapter.setList(goods);
		}
	}

	public List<Good> collectChecked() {
		checkedGoods.clear();
		for (int i = 0; i < goods.size(); i++) {
			if (goods.get(i).isCheck())
				checkedGoods.add(goods.get(i));
		}
		return checkedGoods;
	}

	/**
	 * Joins the checked item ids with commas, so checked ids "5" and "8" give "5,8"; with nothing
	 * checked it returns an empty string.
	 */
	public String getCheckedIds() {
		collectChecked();
		String ids = "";
		if (checkedGoods.size() > 0) {
			for (int i = 0; i < checkedGoods.size(); i++) {
				if (i == 0)
					ids = checkedGoods.get(i).getItem_id();
				else
					ids = ids + "," + checkedGoods.get(i).getItem_id();
			}
		}
		return ids;
	}

}
