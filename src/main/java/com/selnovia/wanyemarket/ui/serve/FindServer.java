/*
 * Shows a paged, searchable list of service providers near a location passed in by the starting
 * intent, and lets the user collect or uncollect them, chat, or open details. Each list request
 * carries page, pageSize, keyword and location, and onSuccess replaces the list when page is 1 and
 * appends otherwise. Refresh and search reset page to 1, load-more advances it, and a failed list
 * request rolls it back. Collect toggles go through selectedIndex, which is set before the request
 * is sent and read when the reply arrives. The screen registers with ServiceEventDispatcher on
 * create and unregisters on destroy.
 */
package com.selnovia.wanyemarket.ui.serve;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.response2.FacilitatorListResponse;
import com.selnovia.wanyemarket.request.fws.FwsCollectRequest;
import com.selnovia.wanyemarket.request.fws.FwsListRequest;
import com.selnovia.wanyemarket.bean.Facilitator;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.FacilitatorAdapter;
import com.selnovia.wanyemarket.ui.home.Chat;
import com.selnovia.wanyemarket.ui.service.ServiceEventDispatcher;
import com.selnovia.wanyemarket.utils.AppManager;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.ImmersionBar.ImmersionBarHelper;
import com.selnovia.wanyemarket.utils.LoadingControl.LoadingControl;
import com.selnovia.wanyemarket.utils.LoadingControl.RetryListener;
import com.selnovia.wanyemarket.utils.StringUtils;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;
import org.cj.view.ClearEditText;

/**
 * 发现服务
 */
public class FindServer extends Base implements View.OnClickListener,
		FacilitatorAdapter.FacilitatorListener, ServiceEventDispatcher.ServiceEventListener, BGARefreshLayout.BGARefreshLayoutDelegate {
	BGARefreshLayout refreshLayout;
	RecyclerView recyclerView;
	FacilitatorAdapter adapter;
	List<Facilitator> facilitators = new ArrayList<Facilitator>();
	/**
	 * page starts at 1 and moves in steps of pageSize, giving 1, 11, 21 and so on.
	 */
	int page = 1, pageSize = 10, totalCount;
	LatLng location;
	/**
	 * Becomes false once a list reply holds no items, which stops further load-more requests.
	 */
	boolean hasMore = true;
	EditText searchEditText;
	LoadingControl loadingController;
	String keyword = "";
	/**
	 * Position in facilitators of the provider whose collect request is pending; the
	 * FwsCollectRequest branch of onSuccess reads it.
	 */
	int selectedIndex;

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_serve_findserver);
		ImmersionBarHelper.setTitleBar(this, (LinearLayout) findViewById(R.id.titlebar));
		// The starting intent must carry extras with a LatLng under the LatLng class name; without
		// extras, getExtras() returns null and this line throws.
		location = (LatLng) getIntent().getExtras().get(LatLng.class.getName());
		loadFacilitators();
		initViews();
		ServiceEventDispatcher.register(this);
	}

	public void reload(boolean selectLocation) {
		page = 1;
		loadFacilitators();
	}

	public void initViews() {
		loadingController = new LoadingControl((RelativeLayout) findViewById(R.id.container), new RetryListener() {
			@Override
			public void onRetry() {
				loadFacilitators();
			}
		}, false);
		loadingController.showLoading();

		refreshLayout = (BGARefreshLayout) findViewById(R.id.bgaRefreshLayout);
		refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, true));
		refreshLayout.setDelegate(this);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		// Lets the pool keep up to 10 recycled views of view type 0, matching one page of pageSize
		// items.
		recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new FacilitatorAdapter(this, facilitators, location);
		recyclerView.setAdapter(adapter);
		adapter.setListener(this);

		searchEditText = (ClearEditText) findViewById(R.id.editText);
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// An empty box clears the keyword, so the next request lists every provider again.
				if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
					keyword = searchEditText.getText().toString();
				} else {
					keyword = "";
				}
				reload(true);
				// Returning false leaves the action unconsumed, so the editor's default handling
				// for that action still runs.
				return false;
			}
		});
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Takes the focus back into the box once it is emptied, for example by the clear
				// button of ClearEditText.
				if (TextUtils.isEmpty(searchEditText.getText().toString())) {
					searchEditText.requestFocus();
				}
			}
		});

		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.right).setOnClickListener(this);
		findViewById(R.id.btn_qz).setOnClickListener(this);

	}

	public void loadFacilitators() {
		sendRequest(new FwsListRequest(page, pageSize, keyword, "1", "", location));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left:
				finish();
				break;
			case R.id.right:
				ArrayList<Facilitator> facilitatorArrayList = new ArrayList<>();
				// The copy exists because putParcelableArrayListExtra takes an ArrayList, while
				// the field is declared as a List.
				facilitatorArrayList.addAll(facilitators);
				startActivity(new Intent(this, ShowFacilitatorsOnMap.class).putParcelableArrayListExtra(Facilitator.class.getName(), facilitatorArrayList));
				break;
			case R.id.btn_qz:
				startActivity(new Intent(this, Help.class));
				break;
		}
	}

	@Override
	public void onSuccess(HttpRequest request, String result) throws Exception {
		super.onSuccess(request, result);
		if (request instanceof FwsListRequest) {
			loadingController.hideLoading();
			finishRefresh();
			FacilitatorListResponse response = new FacilitatorListResponse();
			response.parse(result);
			// On page 1 the old rows are dropped and the adapter gets a fresh set; later pages are
			// appended to both the adapter and facilitators.
			if (page == 1) {
				facilitators.clear();
				adapter.setData(response.getFacilitators());
			} else {
				adapter.addData(response.getFacilitators());
			}
			facilitators.addAll(response.getFacilitators());
			MyApplication.getInstance().getLogger().log("list.size() - " + facilitators.size());
			hasMore = response.getFacilitators().size() == 0 ? false : true;
		} else if (request instanceof FwsCollectRequest) {
			new XmlResponseParser().parse(result);
			// The toast reads the logo before toggleCollect runs, so a logo of "1" (already
			// collected) means the toggle just cancelled it.
			showToast(facilitators.get(selectedIndex).getLogo().equals("1") ? "已取消收藏" : "收藏成功");
			adapter.toggleCollect(selectedIndex);
		}
	}

	@Override
	public void onFailure(HttpRequest request, Throwable error) {
		super.onFailure(request, error);
		loadingController.hideLoading();
		if (request instanceof FwsListRequest) {
			finishRefresh();
			// Undoes the step added in load-more, so 11 goes back to 1 and the same page is
			// requested on the next attempt.
			if (page > 1)
				page -= pageSize;
		}
	}

	@Override
	public void onRefresh() {

	}

	public void finishRefresh() {
		refreshLayout.endRefreshing();
		refreshLayout.endLoadingMore();
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		page = 1;
		loadFacilitators();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returns hasMore, so the layout only starts load-more when a request was actually sent.
		if (hasMore) {
			page += pageSize;
			loadFacilitators();
		}
		return hasMore;
	}

	@Override
	public void onCollect(Facilitator facilitator) {
		// With no break, the last entry with a matching seller name wins; if nothing matches,
		// selectedIndex keeps its previous value.
		for (int i = 0; i < facilitators.size(); i++) {
			if (facilitators.get(i).getSellerName().equals(facilitator.getSellerName()))
				selectedIndex = i;
		}
		// The flag sent is "2" when the logo is currently "1" and "1" otherwise, flipping the
		// collect state.
		sendRequest(new FwsCollectRequest(facilitator.getSellerName(), facilitator.getLogo().equals("1") ? "2" : "1"));
	}

	@Override
	public void onTitleClick(Facilitator facilitator) {
		DensityUtil.show(this, facilitator.getLicenseNo());
	}

	@Override
	public void onAction11Click(Facilitator facilitator) {
		// The banner value is passed to Chat as the user id, so an empty banner counts as the
		// provider being offline.
		if (!StringUtils.isEmpty(facilitator.getBanner()))
			startActivity(new Intent(this, Chat.class).putExtra("userId", facilitator.getBanner()).putExtra("username", facilitator.getSellerCode()));
		else
			showToast("该服务商不在线");
	}

	@Override
	public void onAction13Click(Facilitator facilitator) {
		startActivity(new Intent(this, Help.class).putExtra(Facilitator.class.getName(), facilitator));
	}

	@Override
	public void onItemSelected(Facilitator facilitator) {
		startActivity(new Intent(this, FacilitatorDetail.class).putExtra(Facilitator.class.getName(), facilitator).putExtra(LatLng.class.getName(), location));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().release();
		// Pairs with the register call in onCreateContent, so no events reach this screen after it
		// is destroyed.
		ServiceEventDispatcher.unregister(this);
	}

	@Override
	public void onFacilitatorChanged(Facilitator facilitator) {
		// Unlike onCollect, stops at the first entry whose seller name matches and toggles only
		// that row.
		for (int i = 0; i < facilitators.size(); i++) {
			if (facilitators.get(i).getSellerName().equals(facilitator.getSellerName())) {
				selectedIndex = i;
				adapter.toggleCollect(selectedIndex);
				break;
			}
		}
	}
}
