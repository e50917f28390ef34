/*
 * Manages the user's saved machine models in a RecyclerView inside a BGARefreshLayout. onResume
 * and pull-to-refresh load page 1, and load-more advances pageIndex while hasMore holds. Adding
 * goes through BrandListActivity for a result and then ModelOpRequest with type "1". Deleting
 * confirms in a dialog and sends type "2". After any successful operation the list reloads from
 * page 1 and ServiceStateRegistry is notified.
 */
package com.selnovia.wanyemarket.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request3.ModelOpRequest;
import com.selnovia.wanyemarket.net.request3.MyModelShopRequest;
import com.selnovia.wanyemarket.net.response.shop.BrandModelList;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.BrandAdapter;
import com.selnovia.wanyemarket.ui.home.BrandListActivity;
import com.selnovia.wanyemarket.ui.service.ServiceStateRegistry;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.MessageDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 我的机械库
 */
public class MyModels extends Base implements View.OnClickListener,
		BrandAdapter.BrandListener, BGARefreshLayout.RefreshDelegate {
	BGARefreshLayout refreshLayout;
	RecyclerView recyclerView;
	BrandAdapter adapter;
	List<Brand.SBrand> brands = new ArrayList<Brand.SBrand>();
	/**
	 * Set just before each ModelOpRequest and read in onResponse to pick the toast. The value 3
	 * from onBrandChecked matches neither toast branch.
	 */
	int operationType;// 1 添加机型 2 删除机型
	/**
	 * Page 1 is the only value that clears the list in onResponse; load-more adds pageSize, giving
	 * 11, 21 and so on.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	/**
	 * Becomes false once a page comes back empty, and onLoadMore then stops asking.
	 */
	boolean hasMore = true;

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setBackNavigation();
		setToolbarTitle("我的机械库");
		setRightButtonText("新增机械");
		initViews();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_me_mymodels;
	}

	@Override
	protected void onRightTextClick() {
		super.onRightTextClick();
		startActivityForResult(
				new Intent(this, BrandListActivity.class)
						.putExtra("isNeedBack", true).putExtra("isUsrSetModel",
								true), 10001);
	}

	public void initViews() {
		refreshLayout = (BGARefreshLayout) findViewById(R.id.bgaRefreshLayout);
		refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, true));
		refreshLayout.setDelegate(this);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		// Keeps up to 10 recycled views for view type 0.
		recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);
		adapter = new BrandAdapter(this, brands);
		recyclerView.setAdapter(adapter);
		adapter.setListener(this);
		findViewById(R.id.btn_add).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		pageIndex = 1;
		sendRequest(new MyModelShopRequest(pageIndex, pageSize));
	}

	@Override
	public void onResponse(HttpRequest request, String json) throws Exception {
		super.onResponse(request, json);
		if (request instanceof MyModelShopRequest) {
			// Both the refresh and the load-more indicator are ended, whichever one started the
			// request.
			stopRefresh();
			BrandModelList parser = new BrandModelList();
			parser.parseResponse(json);
			if (pageIndex == 1) {
				brands.clear();
			}
			brands.addAll(parser.getBrandModels());
			adapter.setData(brands);
			hasMore = (parser.getBrandModels().size() != 0);
			// The add button in the layout shows only when the list is empty. The toolbar button
			// stays available either way.
			findViewById(R.id.btn_add)
					.setVisibility(
							brands.size() != 0 ? View.GONE : View.VISIBLE);

		} else if (request instanceof ModelOpRequest) {
			XmlResponseParser parser = new XmlResponseParser();
			parser.parseResponse(json);
			if (operationType == 1) {
				showToast(true, "添加机型成功");
			} else if (operationType == 2) {
				showToast(true, "删除机型成功");
			}
			// Resetting to 1 makes the reload replace the list rather than append to it.
			pageIndex = 1;
			requestModels();
			ServiceStateRegistry.notifyStateChanged();
		}
	}

	/**
	 * Only list loads end the indicators. A failed ModelOpRequest leaves operationType as it was.
	 */
	@Override
	public void onError(HttpRequest request, Throwable error) {
		super.onError(request, error);
		if (request instanceof MyModelShopRequest) {
			stopRefresh();
		}
	}

	public void stopRefresh() {
		refreshLayout.endLoadingMore();
		refreshLayout.endRefreshing();
	}

	public void requestModels() {
		sendRequest(new MyModelShopRequest(pageIndex, pageSize));
	}

	@Override
	public void onRefresh(BGARefreshLayout refreshLayout) {
		pageIndex = 1;
		requestModels();
	}

	@Override
	public boolean onLoadMore(BGARefreshLayout refreshLayout) {
		// The return value tells the layout whether a load actually started; with hasMore false
		// nothing is sent and false is returned.
		if (hasMore) {
			pageIndex += pageSize;
			requestModels();
		}
		return hasMore;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches on the result code 10001 returned by BrandListActivity, not on the request code.
		// data must then carry an SBrand extra.
		switch (resultCode) {
		case 10001:
			operationType = 1;
			Brand.SBrand brand2 = (Brand.SBrand) data.getExtras().get(
					Brand.SBrand.class.getName());
			// Adding uses the brand's own id, while delete and check use getUsrModelId().
			sendRequest(new ModelOpRequest(brand2.getId(), operationType + ""));
			break;
		default:
			break;
		}
		// Runs for every result, including ones handled by the switch above.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBrandChecked(final Brand.SBrand brand) {
		operationType = 3;
		sendRequest(new ModelOpRequest(brand.getUsrModelId(),
				operationType + ""));
	}

	@Override
	public void onBrandClicked(final Brand.SBrand brand) {
		// A null brand is treated as the default model, which cannot be deleted, so only the toast
		// is shown.
		if(brand != null) {
			new MessageDialog(this, "确认删除该机型么？", new MessageDialog.DialogResultListener() {
				@Override
				public void onResult(boolean confirmed, Bundle customData) {
					if (confirmed) {
						operationType = 2;
						sendRequest(new ModelOpRequest(brand.getUsrModelId(),
								operationType + ""));
					}
				}
			}, true).show();
		}else{
			showToast(false, "默认机型不可删除");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			startActivityForResult(
					new Intent(this, BrandListActivity.class).putExtra(
							"isNeedBack", true).putExtra("isUsrSetModel", true),
					10001);
			break;
		default:
			break;
		}
	}
}
