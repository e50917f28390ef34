/*
 * Paged list of type-1 messages: system notices are requested as channel 1 and matched against
 * cache entries saved as type 1. It follows the same refresh, load-more and read-flag flow as the
 * promotion list. Opening it copies POINT_NET1 into POINT_LOCAL1, which clears AYMessage's notice
 * dot. A tap does not open a page: it saves the message to SysNoticeCache as type 1, flags it as
 * read in place and redraws the list.
 */
package com.selnovia.wanyemarket.ui.home.message;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request3.MsgListRequest;
import com.selnovia.wanyemarket.net.response.shop.MsgList;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.data.SysNoticeCache;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.SysMsgAdapter;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cj.util.LocalStore;
import org.cj.http.protocol.HttpRequest;

public class NotifyMessage extends Base implements AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener  {
    AutoListView listView;
	SysMsgAdapter adapter;
	List<Msg> messages = new ArrayList<Msg>();
	List<Msg> readMessages = new ArrayList<Msg>();
	int pageOffset = 0;
	/**
	 * Starts at 1; onRefresh resets it and onLoadMore adds pageSize, so the pages requested are 1,
	 * 11, 21 and so on.
	 */
	int pageNo = 1;
	int pageSize = 10;
	/**
	 * Chooses in onRequestSuccess whether the response replaces the list (refresh) or is appended
	 * to it (load-more).
	 */
	boolean isRefreshing = true;
	@SuppressLint("ResourceAsColor")
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setBackNavigation();
		setTitle(R.string.tx_tz);
        listView = (AutoListView) findViewById(R.id.listView);
        adapter = new SysMsgAdapter(this,messages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        onRefresh();
        // Mark the latest notice from the server as seen
        try {
			String pointNEW = LocalStore.getInstance().getString("POINT_NET1");
			LocalStore.getInstance().put("POINT_LOCAL1",pointNEW);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
    public int getLayoutId() {
		return R.layout.activity_home_message;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the cached read ids on every return to this screen and reapplies the flags to
		// the current list.
		loadReadMessages();
		refreshList();
	}	
	
	@Override
	public void onRequestSuccess(HttpRequest req, String json) throws Exception {
		super.onRequestSuccess(req, json);
		if(req instanceof MsgListRequest){
			MsgList ml = new MsgList();
			ml.parse(json);
			if (isRefreshing) {
				messages.clear();
				listView.onRefreshComplete();
			} else {
				listView.onLoadComplete();

			}
			messages.addAll(ml.getMessages());
			listView.setResultSize(ml.getMessages().size());
			loadReadMessages();
			refreshList();
		}
	}

	// Flags messages already read locally, then shows the list or the empty view
	public void refreshList() {
		// Nested scan by id: each loaded message that matches any cached entry gets flag "1".
		// Messages without a match keep whatever flag they already carry.
		for (int idx = 0; idx < messages.size(); idx++) {
			for (int j = 0; j < readMessages.size(); j++) {
				if (messages.get(idx).getId()
						.equals(readMessages.get(j).getId())) {
					messages.get(idx).setFlag("1");
				}
			}
			
		}
		adapter.updateItems(messages);
		findViewById(R.id.empty_layout).setVisibility(
				messages.size()==0? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		   // position includes the list header
		   Msg msg = messages.get(position-1);
		   // Type 1 is the key loadReadMessages later searches with, so this message stays flagged
		   // across refreshes.
		   msg.setType(1);
		   SysNoticeCache.saveSysNotice(msg);
		   // Flagging the in-memory item as well updates the row at once, without waiting for the
		   // next cache reload.
		   messages.get(position-1).setFlag("1");
		   adapter.updateItems(messages);
	}

	public void loadReadMessages() {
		readMessages.clear();
		// The list is cleared first and then the field is replaced by the cache's result for type
		// "1".
		readMessages =  SysNoticeCache.findSysNoticesByType("1");
	}

	@Override
	public void onLoadMore() {
		isRefreshing = false;
		// Advances by pageSize rather than by one, e.g. from 1 to 11.
		pageNo+=pageSize;
		sendRequest(new MsgListRequest(1,pageNo),-1);
	}

	@Override
	public void onRefresh() {
		isRefreshing = true;
		pageNo = 1;
		sendRequest(new MsgListRequest(1,pageNo),-1);
	}
}
