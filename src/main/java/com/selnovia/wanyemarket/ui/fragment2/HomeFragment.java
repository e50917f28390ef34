/*
 * Drives the shop's home screen: a pull-to-refresh list whose header sections, ads and paged
 * product feed are filled from several network requests. refresh and onRefreshBegin send the ad,
 * section and category requests, and onSuccess routes each response by request type into the
 * shared HomeRecyclerAdapter. A successful or OTHER-status section response then starts the first
 * page of recommended goods, and load-more requests further pages. The page, refreshing and
 * hasMore fields are shared between the load, success and failure paths, and two MessagePoint
 * values decide which message icon the top bar shows.
 */
package com.selnovia.wanyemarket.ui.fragment2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ActivityObj;
import com.selnovia.wanyemarket.bean.Ad;
import com.selnovia.wanyemarket.bean.AdObj;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.bean.CardCoponsObj;
import com.selnovia.wanyemarket.bean.GiftsObj;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Goods;
import com.selnovia.wanyemarket.bean.LoadMoreFooter;
import com.selnovia.wanyemarket.bean.MessagePoint;
import com.selnovia.wanyemarket.bean.ResultWrapper;
import com.selnovia.wanyemarket.bean.TypeObj;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.data.TypeDao;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request.AdvListRequest;
import com.selnovia.wanyemarket.net.request2.ClassListRequest;
import com.selnovia.wanyemarket.net.request2.IndexRecommendRequest;
import com.selnovia.wanyemarket.net.request2.IndexRequest;
import com.selnovia.wanyemarket.request.shop.CartSubmitRequest;
import com.selnovia.wanyemarket.net.response.AdListProtocol;
import com.selnovia.wanyemarket.net.response.account.GoodListParser;
import com.selnovia.wanyemarket.net.response.account.HomeDataParser;
import com.selnovia.wanyemarket.net.response.account.TypeListParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.adapter.HomeRecyclerAdapter;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.qrcode.CaptureActivity;
import com.selnovia.wanyemarket.ui.service.ServiceStateRegistry;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.ImmersionBar.ImmersionBarHelper;
import com.selnovia.wanyemarket.utils.LoadingControl.LoadingControl;
import com.selnovia.wanyemarket.utils.LoadingControl.RetryListener;
import com.selnovia.wanyemarket.utils.StringUtils;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cj.http._Status;
import org.cj.http.protocol.HttpRequest;
import org.cj.log.Logger;
import org.cj.store.LocalStore;
import org.greenrobot.eventbus.EventBus;

/**
 * Listens for clicks, service state changes and the refresh layout's pull and load-more callbacks,
 * and registers itself with ServiceStateRegistry once its views exist.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
		ServiceStateRegistry.ServiceStateListener,
		BGARefreshLayout.RefreshDelegate, BGARefreshLayout.LoadMoreDelegate {

	BGARefreshLayout refreshLayout;
	RecyclerView recyclerView;
	HomeRecyclerAdapter adapter;
	LoadingControl loadingControl;
	TextView cityText;
	LinearLayout topBar, searchBar;
	/**
	 * Half the screen height, set in onViewCreated; the scroll distance at which the top bar
	 * reaches full opacity.
	 */
	int scrollRange;

	//首页商品列表
	List<Good> goods = new ArrayList<>();

	/**
	 * page is the value sent to IndexRecommendRequest; load-more advances it by pageSize, so
	 * successive loads send 1, 11, 21 and so on.
	 */
	int page = 1, pageSize = 10;
	/**
	 * refreshing tells the goods response to replace the list rather than append to it; hasMore is
	 * false once a page comes back short or empty.
	 */
	boolean refreshing = true, hasMore = true;
	float scrollOffset = 0.0f;
	/**
	 * Message ids read from LocalStore; compared with netPoint to pick the message icon.
	 */
	private MessagePoint savedPoint = new MessagePoint();
	/**
	 * Message ids from the latest section response.
	 */
	private MessagePoint netPoint = new MessagePoint();
	/**
	 * Set only after a section response has filled netPoint, so onResume compares against server
	 * ids.
	 */
	private boolean pointsReady = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are looked up in onViewCreated; initViews below has nothing to do.
		return inflater.inflate(R.layout.fragment_home1, container, false);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		refreshLayout = (BGARefreshLayout) view
				.findViewById(R.id.bga_recycler_refresh);
		refreshLayout.setRefreshViewHolder(new RefreshViewHolder(getActivity(), true));
		refreshLayout.setDelegate(this);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycle_news);
		// Keeps up to 10 recycled holders of view type 0.
		recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
		recyclerView.setHasFixedSize(true);
		cityText = (TextView) view.findViewById(R.id.tv_city);

		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(llm);
		// The adapter gets this fragment's handler, so item views can send add-to-cart messages
		// back to it.
		adapter = new HomeRecyclerAdapter(getActivity(), handler);
		recyclerView.setAdapter(adapter);
		topBar = (LinearLayout) view.findViewById(R.id.layout_1);
		searchBar = (LinearLayout) view.findViewById(R.id.layout_search);
		ImmersionBarHelper.setImmersive(this.getActivity(), topBar);		//设置沉浸式状态栏
		FrameLayout layout = (FrameLayout) view
				.findViewById(R.id.layout_parent);
		// The retry action reloads without the blocking loading view.
		loadingControl = new LoadingControl(layout, new RetryListener() {

			@Override
			public void onRetry() {
				refresh(false);
			}

		});

		cityText.setOnClickListener(this);
		view.findViewById(R.id.bt_msg).setOnClickListener(this);
		view.findViewById(R.id.bt_scan).setOnClickListener(this);
		view.findViewById(R.id.layout_search).setOnClickListener(this);

		// With a 1920-pixel-high screen this is 960, the divisor in the alpha formula below.
		scrollRange = AppConfig.getInstance().getScreenHeight() / 2;
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			// 根据滚动距离调整顶栏的背景和透明度
			@SuppressWarnings("deprecation")
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Starting at 1 makes a zero or negative offset fall into the reset branch at the
				// end, since 1 is not above 5.
				int alpha = 1;
				scrollOffset = DensityUtil.getScrollY(recyclerView);
				if (scrollOffset > 0) {
					topBar.setVisibility(View.VISIBLE);
					// Example: offset 480 of 960 gives 120, above 20, so the bars switch to the
					// solid look; offset 40 gives 10, which keeps the shadow look but is still
					// applied as alpha.
					alpha = (int) (241 * (scrollOffset/scrollRange));
					if(alpha > 20){
						searchBar.setBackgroundResource(R.drawable.rect_gray_conner_bg);
						topBar.setBackgroundColor(getResources().getColor(R.color.taobao));
						// Matching saved and server ids show news_1; any difference shows
						// information2.
						if (savedPoint.getMes1_id().equals(netPoint.getMes1_id()) && savedPoint.getMsg2_id().equals(netPoint.getMsg2_id())){
							getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.news_1);
						}else {
							getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.information2);
						}

					}else{
						searchBar.setBackgroundResource(R.drawable.rect_search_gray_conner_bg);
						topBar.setBackgroundResource(R.drawable.home_bar_shadow_bg);
						if (savedPoint.getMes1_id().equals(netPoint.getMes1_id()) && savedPoint.getMsg2_id().equals(netPoint.getMsg2_id())){
							getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.news_1);
						}else {
							getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.information2);
						}
					}
					// The cap is applied after the look is chosen, so it only limits the value
					// passed to setAlpha.
					if (alpha > 241) {
						alpha = 241;
					}
				}
				if(alpha > 5) {
					topBar.getBackground().setAlpha(alpha);
				} else {
					topBar.setBackgroundResource(R.drawable.home_bar_shadow_bg);
					if (savedPoint.getMes1_id().equals(netPoint.getMes1_id()) && savedPoint.getMsg2_id().equals(netPoint.getMsg2_id())){
						getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.news_1);
					}else {
						getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.information2);
					}
				}
			}
		});
		// Taking focus on the list, with touch-mode focus off, is followed by the first load.
		recyclerView.setFocusableInTouchMode(false);
		recyclerView.requestFocus();

		// Views, adapter and loading control must exist before refresh, because its responses
		// write into them.
		refreshVisibility();
		refresh(true);
		ServiceStateRegistry.register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Before the first section response netPoint holds no server ids, so the icon is left as
		// it is.
		if (pointsReady) restorePoints();
	}

	private void restorePoints() {
		try {
			// Missing keys read as empty strings.
			savedPoint.setMes1_id((String) LocalStore.getInstance().get("POINT_LOCAL1", ""));
			savedPoint.setMsg2_id((String) LocalStore.getInstance().get("POINT_LOCAL2", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (savedPoint != null && netPoint != null) {
			// Unlike the scroll handler, a mismatch here shows information1.
			if (savedPoint.getMes1_id().equals(netPoint.getMes1_id()) && savedPoint.getMsg2_id().equals(netPoint.getMsg2_id())){
				getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.news_1);
			}else {
				getView().findViewById(R.id.bt_msg).setBackgroundResource(R.mipmap.information1);
			}
		}
		// Resets the bars to their unscrolled look, matching the list's state when the screen is
		// first shown or resumed.
		searchBar.setBackgroundResource(R.drawable.rect_search_gray_conner_bg);
		topBar.setBackgroundResource(R.drawable.home_bar_shadow_bg);
	}

	/**
	 * Receives messages from the adapter; only what 21, with a Good in obj, does anything, and
	 * every message is reported as handled.
	 */
	public Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			Good good = (Good) msg.obj;
			switch (msg.what) {
			case 21:
				// The cast assumes the host activity is a Base; without a login the user is sent
				// to the Login screen instead of submitting the cart.
				if(((Base) getActivity()).isLoggedIn()) {
					CartSubmitRequest cartSubmitRequest = new CartSubmitRequest(good, "");
					sendRequestWithRes(cartSubmitRequest, -1);
				}else{
					Intent intent = new Intent(getActivity(), Login.class);
					startActivity(intent);
				}
				break;
			}
			return true;
		}
	});

	@Override
	public void onSuccess(HttpRequest request, String json) throws Exception {
		super.onSuccess(request, json);
		if (request instanceof IndexRequest) {
			HomeDataParser dataParser = new HomeDataParser();
			dataParser.parse(json);
			if (dataParser.status == _Status.SUCCESS) {
				//首页优惠卡券
				CardCoponsObj couponsObj = null;
				// Each optional section wrapper stays null when its list is empty, and the adapter
				// receives that null.
				if (dataParser.getCoupons().size() > 0) {
					couponsObj = new CardCoponsObj(dataParser.getCoupons());
				}
				//首页活动礼包
				GiftsObj giftsObj = null;
				if (dataParser.getGifts().size() > 0) {
					giftsObj = new GiftsObj(dataParser.getGifts());
				}
				//首页活动
				ActivityObj activityObj = null;
				if (dataParser.getPromotions().size() > 0) {
					activityObj = new ActivityObj(dataParser.getPromotions());
				}
				Goods fiveGoods = null;
				if (dataParser.getSpecialGoods().size() > 0) {
					fiveGoods = new Goods(dataParser.getSpecialGoods());
				}
				//首页分类
				TypeObj typeObj = new TypeObj();
				typeObj.getTypes().addAll(dataParser.getTypes());
				adapter.setSubHeader(typeObj);
				Goods groupGoodsObj = new Goods(dataParser.getGroupGoods());
				adapter.setBanner(groupGoodsObj);
				adapter.setSectionHeader(couponsObj);
				adapter.setSectionTitle(giftsObj);
				adapter.setSectionFooter(activityObj);
				adapter.setStickyHeader(fiveGoods);
				if (dataParser.getKnows().size() == 0){
					adapter.setFooter(null);
				}
				else {
					adapter.setFooter(dataParser.getKnows());
				}

				endRefreshing();

				// isAdded guards the MainActivity cast, since the response can arrive after the
				// fragment is detached.
				if (isAdded()) {
					((MainActivity) getActivity()).showGifts(dataParser
							.getGiftInfo());
				}

				// 消息图标提示
				netPoint = dataParser.getMessagePoint();
				// From here on, onResume refreshes the icon against these ids.
				pointsReady = true;
				try {
					LocalStore.getInstance().put("POINT_NET1", netPoint.getMes1_id());
					LocalStore.getInstance().put("POINT_NET2", netPoint.getMsg2_id());
				} catch (IOException e) {
					e.printStackTrace();
				}
				restorePoints();

				loadingControl.showContent();
			} else if (dataParser.status == _Status.OTHER) {
				// OTHER status resets the saved brand to a fresh SBrand, updates the label and
				// reloads once more without the loading view.
				MyApplication.getInstance().saveBrand(new Brand.SBrand());
				refreshVisibility();
				refresh(false);
			}
			// Runs for any IndexRequest response, whatever its status, and restarts the feed at
			// page 1.
			loadGoods(1);
		}
		else if (request instanceof IndexRecommendRequest) {
			GoodListParser goodParser = new GoodListParser();
			goodParser.parse(json);
			endRefreshing();
			if (goodParser.getGoods().size() != 0) {
				// A refresh replaces the list; a load-more appends to it.
				if (refreshing) {
					goods.clear();
				}
				goods.addAll(goodParser.getGoods());
				if (goods.size() > 0) {
					adapter.setEmptyView(new LoadMoreFooter());
				} else {
					adapter.setEmptyView(null);
				}
				adapter.setItems(goods);
				adapter.notifyDataSetChanged();
				// Example: with pageSize 10, a page of 10 keeps load-more on, while a page of 7
				// turns it off.
				hasMore = goodParser.getGoods().size() == pageSize;

			} else {
				// An empty page clears the list only on refresh; on load-more the loaded goods
				// stay and only the hint and hasMore change.
				if (refreshing) {
					goods.clear();
					adapter.setEmptyView(null);
					adapter.setItems(goods);
					adapter.notifyDataSetChanged();
				}
				showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
				hasMore = false;
			}
			loadingControl.showContent();
		} else if (request instanceof AdvListRequest) {
			AdListProtocol adProtocol = new AdListProtocol();
			adProtocol.parse(json);
			endRefreshing();		//刷新状态控制
			showAds(adProtocol.getAds());
			loadingControl.showContent();
		} else if (request instanceof CartSubmitRequest) {// 提交购物车
			// The reply body is parsed, but the success toast and event do not depend on its
			// result.
			new XmlResponseParser().parse(json);
			showIconToastRes(true, R.string.HINT_ADD_TROLLEY);
			// 通知购物车数量变更
			EventBus.getDefault().post(new ResultWrapper(10001));
		} else if (request instanceof ClassListRequest) {
			TypeListParser resultParser = new TypeListParser();
			resultParser.parse(json);
			// Stores the category version; checkCategoryUpdate compares it with UPDATA_CLASSFY to
			// decide whether to fetch again.
			LocalStore.getInstance().put("CLASSFY", resultParser.getFlVersion());
			if (isAdded()) {
				// The cached categories are cleared before saving, so an empty reply leaves none
				// stored.
				TypeDao.clearTypes(getActivity());
			}
			if (resultParser.getTypes().size() != 0) {
				if (isAdded()) {
					TypeDao.saveTypes(getActivity(), resultParser.getTypes());
				}
			}
		}
	}

	@Override
	public void onFailure(HttpRequest request, Throwable error) {
		super.onFailure(request, error);
		// A failed IndexRequest stops the refresh or load-more indicator, and a failed load-more
		// page stops load-more and steps the page back. Other failures leave it running.
		if (request instanceof IndexRequest) {
			refreshLayout.setVisibility(View.VISIBLE);
			if (refreshing) {
				refreshLayout.endRefreshing();
			} else {
				refreshLayout.endLoadingMore();
			}
		} else if (request instanceof IndexRecommendRequest && !refreshing) {
			refreshLayout.endLoadingMore();
			// Undoes the step made in onLoadMoreBegin, so after a failed page 11 the next load
			// asks for 11 again.
			page -= pageSize;
		}
	}

	public void refreshVisibility() {
		//更改地址为当前机型
		if (StringUtils.isEmpty(MyApplication.getInstance().getBrand().getName())) {
			cityText.setText("\u5168\u90e8\u673a\u578b");
		} else {
			cityText.setText(MyApplication.getInstance().getBrand().getName());
		}
	}

	public void loadGoods(int page) {
		this.page = page;
		// Page 1 always means a fresh list, so it resets refreshing and hasMore itself.
		if (page == 1) {
			refreshing = true;
			hasMore = true;
		}
		HttpRequest request = new IndexRecommendRequest(
				((Base) getActivity()).getCounty2().getId(), page, pageSize);
		sendRequestWithRes(request, -1);
	}

	public void showAds(List<Ad> ads) {
		AdObj adObj = new AdObj();
		adObj.setAds(ads);
		// The header receives the wrapper whether or not the list is empty.
		if (ads.size() == 0){
			adapter.setHeader(adObj);
		}
		else {
			adapter.setHeader(adObj);
		}
		// Returns the list to the top so the new header is in view.
		recyclerView.scrollTo(0, 0);
	}

	/**
	 * wait shows the loading view and makes the section request show a wait message; retry and
	 * state changes pass false.
	 */
	public void refresh(boolean wait) {
		if (wait) {
			loadingControl.showLoading();
		}
		refreshVisibility();
		requestHomeData();
		requestHomeSections(wait);
		checkCategoryUpdate();

		// The goods fetched after the section response then replace the list instead of appending
		// to it.
		refreshing = true;
	}

	public void requestHomeData() {
		// Requests the ad list that onSuccess passes to showAds.
		HttpRequest request = new AdvListRequest("");
		sendRequestWithRes(request, -1);
	}

	public void checkCategoryUpdate() {
		// Fetches categories only when the stored version differs from the update version.
		if (!LocalStore.getInstance().getString("CLASSFY")
				.equals(LocalStore.getInstance().getString("UPDATA_CLASSFY"))) {
			HttpRequest request = new ClassListRequest();
			sendRequestWithRes(request, -1);
		}
	}

	public void requestHomeSections(boolean wait) {
		HttpRequest request = new IndexRequest("");
		if (wait) {
			// Same request as below; wait only adds a wait message to it.
			sendRequestWithRes(request, R.string.wait);
		} else {
			sendRequestWithRes(request, -1);
		}
	}

	@Override
	public void onRefreshBegin(BGARefreshLayout refreshLayout) {
		// A pull starts the ad, section and category requests like refresh, and also requests page
		// 1 of goods at once; the section response then requests page 1 again.
		requestHomeData();
		requestHomeSections(true);
		checkCategoryUpdate();
		page = 1;
		loadGoods(page);
		refreshing = true;
	}

	@Override
	public boolean onLoadMoreBegin(BGARefreshLayout refreshLayout) {
		// Returning hasMore tells the layout whether a load-more is now running.
		if (hasMore) {
			refreshing = false;
			page += pageSize;
			loadGoods(page);
			Logger.getInstance().log("###################  onBGARefreshLayoutBeginLoadingMore  ####################");
		} else {
			showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
		}
		return hasMore;
	}

	public void endRefreshing() {
		// Both indicators are stopped, since a response cannot tell whether it answered a pull or
		// a load-more.
		refreshLayout.endRefreshing();
		refreshLayout.endLoadingMore();
	}

	@Override
	public void onRefreshOffsetChanged(BGARefreshLayout refreshLayout, int offset) {
		// Hides the top bar once the pull passes 5 dp so it does not cover the refresh header.
		if (offset > DensityUtil.dip2px(this.getActivity(), 5.0f)) {
			topBar.setVisibility(View.INVISIBLE);
		} else {
			topBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_city:
			((MainActivity) getActivity()).openBrandList();
			break;
		case R.id.bt_msg:
			Intent intent = new Intent(getActivity(),AYMessage.class);
			startActivity(intent);
			break;
		case R.id.bt_scan:
			startActivity(new Intent(getActivity(), CaptureActivity.class));
			break;
		case R.id.layout_search:
			startActivity(new Intent(getActivity(), FilterSearch.class));
			break;
		}
	}

	@Override
	public void onStateChanged() {
		// State changes can arrive while the fragment is detached, when refresh would have no
		// activity or views to use.
		if (isAdded()) {
			refresh(false);
		}

	}

}
