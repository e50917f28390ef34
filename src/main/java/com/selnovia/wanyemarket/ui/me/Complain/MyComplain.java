/*
 * Paged list of the user's complaints, with pull-to-refresh, load-more and a button that opens
 * CmtComplain. Tapping a row opens its details, and a complaint can be deleted by long press or
 * through a DELETE_ACTION message sent to handler. isRefreshing records which kind of load is
 * pending, so the shared success and failure callbacks know whether to replace or append and which
 * completion to signal. Every successful delete triggers a full refresh, and so does every resume.
 */
package com.selnovia.wanyemarket.ui.me.Complain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Complain;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request.complaint.ComplaintOpRequest;
import com.selnovia.wanyemarket.net.request.complaint.ComplaintListRequest;
import com.selnovia.wanyemarket.complain.parser.ComplainListParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.ComplainAdapter;
import com.selnovia.wanyemarket.ui.web.ComplainDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class MyComplain extends Base implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	public static final int DELETE_ACTION = 1;
	AutoListView listView;
	ComplainAdapter complainAdapter;
	List<Complain> complains = new ArrayList<Complain>();
	/**
	 * pageIndex starts at 1 and moves by pageSize on each load-more, so requests go 1, 11, 21 and
	 * so on.
	 */
	int pageIndex = 1,pageSize = 10;
	/**
	 * Whichever of onRefresh or onLoadMore ran last decides how the next list response is applied.
	 */
	boolean isRefreshing = true;
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setBackNavigation();
		setTitle(R.string.usr_tousu);
		setRightButton(R.string.bt_complain);
		
		listView = (AutoListView)findViewById(R.id.listView);
		// handler is passed to the adapter. Its DELETE_ACTION case below expects msg.obj to be a
		// Complain.
		complainAdapter = new ComplainAdapter(this, complains, handler);
		listView.setAdapter(complainAdapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}
	
	@Override
	protected void onRightTextClick() {
		super.onRightTextClick();
		startActivity(new Intent(this, CmtComplain.class));
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.me_complain_list;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading from the first page on every resume lets a complaint filed in CmtComplain
		// appear on return.
		onRefresh();
	}
	
	@Override
	public void onRequestSuccess(HttpRequest request, String json)
			throws Exception {
		super.onRequestSuccess(request, json);
		if(request instanceof ComplaintListRequest){
			ComplainListParser req = new ComplainListParser();
			req.parse(json);
			
			// A refresh replaces the list, while load-more appends to it.
			if(isRefreshing){
				complains.clear();
				listView.onRefreshComplete();
			}else{
				listView.onLoadComplete();
			}
			complains.addAll(req.getComplains());
			complainAdapter.setData(complains);
			
			// Only this page's count goes to setResultSize, not the running total.
			listView.setResultSize(req.getComplains().size());
			// The list and the empty layout are toggled opposite each other from the total count
			// after merging.
			listView.setVisibility(complains.size() == 0 ? View.GONE : View.VISIBLE);
			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			findViewById(R.id.empty_layout).setVisibility(complains.size() == 0 ? View.VISIBLE : View.GONE);
		}else if(request instanceof ComplaintOpRequest){
			new XmlResponseParser().parse(json);
			onRefresh();
		}
	}
	

	@Override
	public void onRequestFailed(HttpRequest request, Throwable ex) {
		super.onRequestFailed(request, ex);
		if(request instanceof ComplaintListRequest){
			if(isRefreshing){
				listView.onRefreshComplete();
			}else{
				// This undoes the step taken in onLoadMore, so the next load-more asks for the
				// same page again, for example 11 back to 1.
				pageIndex -= pageSize;
				listView.onLoadComplete();
			}
		}
		// This runs for every failed request, not only for list loads.
		findViewById(R.id.loading_layout).setVisibility(View.GONE);
		findViewById(R.id.empty_layout).setVisibility(complains.size() == 0 ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of complains, so position 1 opens complains.get(0).
		startActivity(new Intent(this, ComplainDetail.class).putExtra(Complain.class.getName(), complains.get(position - 1)));
	}

	@Override
	public void onLoadMore() {
		isRefreshing = false;
		pageIndex += pageSize;
		sendRequest(new ComplaintListRequest(pageIndex), -1);
	}

	@Override
	public void onRefresh() {
		isRefreshing = true;
		pageIndex = 1;
		sendRequest(new ComplaintListRequest(pageIndex), -1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		new ConfirmDialog(this, R.string.bt_del, new ConfirmDialog.ConfirmListener() {
			
			@Override
			public void onConfirm(boolean isOkay) {
				if(isOkay){
					// The same position - 1 offset applies, and operation code 1 matches the one
					// the handler's delete path sends.
					sendRequest(new ComplaintOpRequest(complains.get(position - 1).getId(), 1), -1);
				}
			}
		}).show();;
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}
	
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The cast happens before the switch, so every message sent to this handler must carry
			// a Complain or null.
			final Complain complain = (Complain) msg.obj;
			switch (msg.what) {
			case DELETE_ACTION:
				new MessageDialog(MyComplain.this, "确认要删除该投诉吗?", new MessageDialog.DialogResultListener() {
					
					@Override
					public void onResult(boolean isOkay, Bundle param) {
						String id = complain.getId();
						if(isOkay){
							sendRequest(new ComplaintOpRequest(id, 1), -1);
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
}
