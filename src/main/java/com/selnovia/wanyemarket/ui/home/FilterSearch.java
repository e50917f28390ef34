/*
 * Shows a goods search screen whose results load page by page into a pull-to-refresh grid. Results
 * can be filtered by keyword, sort order, a "perfect" option, a two-level type tree, a province
 * and city region, and a brand. onCreate8 builds the views, copies the starting filter from the
 * launching Intent into the shared SearchCondition, and runs the first search. Each popup, sort
 * button and the search box later edits that same SearchCondition before searchGoods is called
 * again. searchGoods restarts from page 1 and records its request in lastSearchRequest, and
 * onSuccess drops any response to an older request. Loading more clears isRefresh so the next
 * response is appended instead of replacing the list.
 */
package com.selnovia.wanyemarket.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request2.GoodsSearchRequest;
import com.selnovia.wanyemarket.net.response.account.GoodListGroupParser;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Perfect;
import com.selnovia.wanyemarket.bean.Province;
import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.data.CityDao;
import com.selnovia.wanyemarket.data.PerfectCache;
import com.selnovia.wanyemarket.data.TypeDao;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter2.ViewHolder;
import com.selnovia.wanyemarket.ui.adapter2.SingleTypeAdapter;
import com.selnovia.wanyemarket.ui.adapter.TypeAdapter;
import com.selnovia.wanyemarket.ui.adapter.GoodsGridAdapter;
import com.selnovia.wanyemarket.ui.adapter.RegionAdapter;
import com.selnovia.wanyemarket.ui.adapter.ClassPopAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.utils.ImmersionBar.ImmersionBarHelper;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;
import org.cj.util.ScreenUtil;
import org.cj.view.ClearEditText;

/**
 * 筛选页面 下拉刷新GridView
 * 
 * 传Brand.SBrand 商品划分品牌
 */
public class FilterSearch extends Base implements View.OnClickListener,
		BGARefreshLayout.BGARefreshLayoutDelegate {
	/**
	 * Popup content views, inflated the first time each popup opens and reused on later openings.
	 */
	View perfectView, typeView, cityView;
	ListView perfectListView, typeListView, classListView, provinceListView,
			cityListView;
	/**
	 * Slide-in animation shared by all three popups, built once in initViews.
	 */
	TranslateAnimation slideAnimation;
	ClassPopAdapter childTypeAdapter;
	RegionAdapter provinceAdapter;
	TypeAdapter parentTypeAdapter;

	/**
	 * Type tree for the type popup; onCreate8 inserts an "all types" entry at index 0, so every
	 * position here is one higher than in the list TypeDao returns.
	 */
	List<Type> types = new ArrayList<Type>();
	/**
	 * Options for the perfect popup, loaded from PerfectCache when that popup first opens.
	 */
	List<Perfect> perfects = new ArrayList<Perfect>();
	/**
	 * Province list, with a nationwide entry put at index 0 by showCityPopup; cities holds the
	 * city list of the province currently shown in the right column.
	 */
	List<Province> provinces = new ArrayList<Province>();
	List<City> cities = new ArrayList<City>();
	/**
	 * Filter bar that every popup is positioned against.
	 */
	LinearLayout filterLayout;
	ClearEditText searchEditText;
	GridView goodsGridView;
	GoodsGridAdapter goodsAdapter;
	BGARefreshLayout refreshLayout;

	/** 当前选择的分类ID **/
	String selectedTypeId = "";
	/** 当前选择的二级分类ID **/
	String selectedClassId = "";
	/**
	 * Chosen list positions that the popup adapters read to colour the chosen row red;
	 * selectedTypeIndex also decides which type's classes the class column reads from.
	 */
	int selectedTypeIndex, selectedClassIndex, selectedPerfectIndex,
			selectedProvinceIndex, selectedCityIndex;

	/** 查询条件 **/
	SearchCondition searchCondition = new SearchCondition();
	/** 查询品牌条件 **/
	Brand.SBrand brand, intentBrand = new Brand.SBrand();
	/** 分页开始项目 **/
	int pageNo = 1, pageSize = 10;
	/**
	 * True while the pending search replaces the list and false while it appends a further page;
	 * onSuccess and onFailure both branch on it.
	 */
	boolean isRefresh = true;
	/** 商品列表 **/
	List<Good> goods = new ArrayList<Good>();
	/** The most recently sent search request; responses to earlier ones are ignored. **/
	GoodsSearchRequest lastSearchRequest;

	/**
	 * initViews runs before the Intent is read, because the keyword branch writes into
	 * searchEditText and must find it already bound.
	 */
	@Override
	@SuppressLint("ResourceAsColor")
	public void onCreate8(Bundle savedInstanceState) {
		setContentView(R.layout.activity_home_search);
		ImmersionBarHelper.setTitleBar(this,
				(FrameLayout) this.findViewById(R.id.title_bar));
		initImmersionBar();
		// The application's current brand is the default; a Brand.SBrand extra below can replace
		// it, and its id is passed to every search request.
		brand = MyApplication.getInstance().getBrand();
		initViews();
		types = TypeDao.loadTypes(this);
		// Adds an "all types" entry with an empty id whose single class is also named "all types";
		// tapping position 0 in the type popup clears both class filters.
		Type t = new Type();
		t.setName("全部类型");
		t.setId("");
		Type.Class_ c = new Type.Class_();
		c.setName("全部类型");
		t.getClasses().add(c);
		types.add(0, t);
		if (types.size() > 0) {
			// The class column starts on the classes of the "all types" entry at index 0.
			parentTypeAdapter = new TypeAdapter(this, types);
			childTypeAdapter = new ClassPopAdapter(this, types.get(0)
					.getClasses());
		}

		// A keyword passed in goes into the condition; with the HIDE extra present the box stays
		// empty, yet the first search still uses the key.
		if (getIntent().hasExtra("SEARCHKEY")) {
			searchCondition.setSearch_key(getIntent().getExtras().getString(
					"SEARCHKEY"));
			if (!getIntent().hasExtra("HIDE"))
				searchEditText.setText(getIntent().getExtras().getString(
						"SEARCHKEY"));
		}

		// Four launch modes are checked in order and only the first match applies: a whole Type, a
		// bare Class_ looked up in the tree, a Brand used as a filter, or a Brand.SBrand that
		// replaces brand.
		if (getIntent().hasExtra(Type.class.getSimpleName())) {
			Type type = (Type) getIntent().getExtras().get(
					Type.class.getSimpleName());
			// The "type" string must be present whenever a Type extra is sent; "1" filters by type
			// only, any other value by type and class, and "index" and "index_type2" restore the
			// popup positions.
			if (getIntent().getExtras().getString("type").equals("1")) {
				((TextView) this.findViewById(R.id.textView2)).setText(type
						.getName());
				searchCondition.setClass1_id(type.getId());
				selectedTypeIndex = getIntent().getExtras().getInt("index");
			} else {
				((TextView) this.findViewById(R.id.textView2)).setText(type
						.getClass_().getName());
				searchCondition.setClass1_id(type.getId());
				searchCondition.setClass2_id(type.getClass_().getId());
				selectedTypeIndex = getIntent().getExtras().getInt("index");
				selectedClassIndex = getIntent().getExtras().getInt(
						"index_type2");
			}
		} else if (getIntent().hasExtra(Type.Class_.class.getName())) {
			Type.Class_ clazz = (Type.Class_) getIntent().getExtras().get(
					Type.Class_.class.getName());
			((TextView) this.findViewById(R.id.textView2)).setText(clazz.getName());
			// Scans every class of every type for the id; the loop does not stop on a hit, so if
			// the id sits under types 2 and 5 the condition and selectedTypeIndex end up on type
			// 5.
			for (int i = 0; i < types.size(); i++) {
				Type type = types.get(i);
				for (int j = 0; j < type.getClasses().size(); j++) {
					if (type.getClasses().get(j).getId().equals(clazz.getId())) {
						searchCondition.setClass1_id(type.getId());
						searchCondition.setClass2_id(type.getClasses().get(j)
								.getId());
						selectedTypeIndex = i;
					}
				}
			}
		} else if (getIntent().hasExtra(Brand.class.getName())) {
			// The Brand extra becomes brand_id inside the condition, while brand itself still
			// supplies the separate brand id sent with each request.
			intentBrand = (Brand.SBrand) getIntent().getExtras().get(
					Brand.class.getName());
			searchCondition.setBrand_id(intentBrand.getId());
		} else if (getIntent().hasExtra(Brand.SBrand.class.getName())) {
			brand = (Brand.SBrand) getIntent().getExtras().get(
					Brand.SBrand.class.getName());
		}
		// The caret stays hidden until the box is tapped for the first time.
		searchEditText.setCursorVisible(false);
		searchEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEditText.setCursorVisible(true);
			}
		});
		// The first search uses whatever the Intent put into the condition.
		searchGoods();
	}

	/**
	 * Opening a filter tab turns its label red with the hongs arrow; that popup's dismiss listener
	 * later puts back the grey colour and the huixia arrow.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.right:
			this.searchGoods();
			break;
		case R.id.layout_1:
			((TextView) this.findViewById(R.id.textView1))
					.setTextColor(getResources().getColor(R.color.tv_red));
			((TextView) this.findViewById(R.id.textView1))
					.setCompoundDrawablesWithIntrinsicBounds(null, null,
							getResources().getDrawable(R.mipmap.hongs), null);
			showPerfectPopup();
			break;
		case R.id.layout_2:
			((TextView) this.findViewById(R.id.textView2))
					.setTextColor(getResources().getColor(R.color.tv_red));
			((TextView) this.findViewById(R.id.textView2))
					.setCompoundDrawablesWithIntrinsicBounds(null, null,
							getResources().getDrawable(R.mipmap.hongs), null);
			showTypePopup();
			break;
		// Each sort button sets one of the four sort flags to "1" and the rest to "0", then resets
		// the price button to nor_bg because the price direction no longer applies.
		case R.id.radio0://综合
			searchCondition.setZonghe_type("1");
			searchCondition.setNumber_type("0");
			searchCondition.setNews_type("0");
			searchCondition.setPrice_type("0");
			((RadioButton) this.findViewById(R.id.radio3))
					.setBackgroundResource(R.drawable.nor_bg);
			this.searchGoods();
			break;
		case R.id.radio1://销量
			searchCondition.setZonghe_type("0");
			searchCondition.setNumber_type("1");
			searchCondition.setNews_type("0");
			searchCondition.setPrice_type("0");
			((RadioButton) this.findViewById(R.id.radio3))
					.setBackgroundResource(R.drawable.nor_bg);
			this.searchGoods();
			break;
		case R.id.radio2://新品
			searchCondition.setZonghe_type("0");
			searchCondition.setNumber_type("0");
			searchCondition.setNews_type("1");
			searchCondition.setPrice_type("0");
			((RadioButton) this.findViewById(R.id.radio3))
					.setBackgroundResource(R.drawable.nor_bg);
			this.searchGoods();
			break;
		// Price alternates between two directions: from 综合 (price "0"), three taps send "1", "2",
		// then "1". xx_bg goes with "1" and xs_bg with "2"; any other stored value is left
		// unchanged, and the search still runs.
		case R.id.radio3://价格
			searchCondition.setZonghe_type("0");
			searchCondition.setNumber_type("0");
			searchCondition.setNews_type("0");
			// 价格排序在1和2之间切换
			if ("0".equals(searchCondition.getPrice_type())) {
				searchCondition.setPrice_type("1");
				((RadioButton) this.findViewById(R.id.radio3))
						.setBackgroundResource(R.drawable.xx_bg);
			} else if ("1".equals(searchCondition.getPrice_type())) {
				searchCondition.setPrice_type("2");
				((RadioButton) this.findViewById(R.id.radio3))
						.setBackgroundResource(R.drawable.xs_bg);
			} else if ("2".equals(searchCondition.getPrice_type())) {
				searchCondition.setPrice_type("1");
				((RadioButton) this.findViewById(R.id.radio3))
						.setBackgroundResource(R.drawable.xx_bg);
			}
			this.searchGoods();
			break;
		case R.id.layout_3:
			((TextView) this.findViewById(R.id.textView3))
					.setTextColor(getResources().getColor(R.color.tv_red));
			((TextView) this.findViewById(R.id.textView3))
					.setCompoundDrawablesWithIntrinsicBounds(null, null,
							getResources().getDrawable(R.mipmap.hongs), null);
			showCityPopup();
			break;
		}
	}

	/**
	 * Only GoodsSearchRequest responses are handled here, and their results are applied only when
	 * they belong to the newest search.
	 */
	@Override
	public void onSuccess(HttpRequest r, String result) throws Exception {
		super.onSuccess(r, result);
		if (r instanceof GoodsSearchRequest) {
			GoodListGroupParser p = new GoodListGroupParser();
			p.parse(result);
			// Both indicators are ended before the staleness check, so even a response that is
			// then ignored stops the spinner.
			refreshLayout.endRefreshing();
			refreshLayout.endLoadingMore();
			if (r != lastSearchRequest) {
				return;
			}
			if (isRefresh) {
				goods.clear();
			}
			// An empty page warns only while appending; an empty first page shows the empty layout
			// below instead.
			if (p.getGoods().size() == 0 && !isRefresh) {
				showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
			}
			goods.addAll(p.getGoods());
			// The adapter was built on this same goods list in initViews, so list positions match
			// grid positions.
			goodsAdapter.updateItems(goods);

			// Hides the loading layout and shows either the empty layout or the grid, depending on
			// whether any goods are held.
			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			findViewById(R.id.empty_layout).setVisibility(
					goods.size() == 0 ? View.VISIBLE : View.GONE);
			findViewById(R.id.rl_scrollview_refresh).setVisibility(
					goods.size() != 0 ? View.VISIBLE : View.GONE);
		}
	};

	/**
	 * Ends both indicators for any failed request. For a failed load-more of the current search,
	 * pageNo moves back by pageSize, so a failure at 11 returns it to 1 and the next load-more
	 * asks for 11 again.
	 */
	@Override
	public void onFailure(HttpRequest r, Throwable e) {
		super.onFailure(r, e);
		refreshLayout.endRefreshing();
		refreshLayout.endLoadingMore();
		if (r == lastSearchRequest && !isRefresh) {
			pageNo = pageNo - pageSize;
		}
	};

	/**
	 * Binds views and listeners; everything here must exist before onCreate8 reads the Intent or
	 * calls searchGoods.
	 */
	public void initViews() {
		refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_scrollview_refresh);
		refreshLayout
				.setRefreshViewHolder(new RefreshViewHolder(this, true));
		refreshLayout.setDelegate(this);

		goodsGridView = (GridView) findViewById(R.id.gridView1);
		goodsAdapter = new GoodsGridAdapter(this, goods);
		goodsGridView.setAdapter(goodsAdapter);

		filterLayout = (LinearLayout) findViewById(R.id.layout);
		searchEditText = (ClearEditText) findViewById(R.id.editText1);
		findViewById(R.id.right).setOnClickListener(this);
		findViewById(R.id.layout_1).setOnClickListener(this);
		findViewById(R.id.layout_2).setOnClickListener(this);
		findViewById(R.id.layout_3).setOnClickListener(this);
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.radio0).setOnClickListener(this);
		findViewById(R.id.radio1).setOnClickListener(this);
		findViewById(R.id.radio2).setOnClickListener(this);
		findViewById(R.id.radio3).setOnClickListener(this);
		((ImageView) findViewById(R.id.empty_img))
				.setImageResource(R.mipmap.y_09);
		((TextView) findViewById(R.id.empty_textView1))
				.setText(getString(R.string.HINT_SEARCH_DATA));
		((TextView) findViewById(R.id.empty_textView2))
				.setText(getString(R.string.HINT_SEARCH_DATA_));
		findViewById(R.id.empty_btn_layout).setVisibility(View.GONE);

		// The animation moves each popup from 375dp above its place down to the filter bar's
		// screen y as measured at this moment, over 500 ms.
		int[] location = new int[2];
		int fin_h = DensityUtil.dp2px(FilterSearch.this, 375.0F);
		filterLayout.getLocationOnScreen(location);
		slideAnimation = new TranslateAnimation(0, 0, -fin_h, location[1]);
		slideAnimation.setDuration(500);

		// The tapped position indexes goods directly because the grid adapter shares that list.
		goodsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				startActivity(new Intent(FilterSearch.this, GoodsDetail.class)
						.putExtra(Good.class.getName(), goods.get(position)));
			}
		});
		// Every edit copies the box text into search_key, so the next searchGoods, whether from
		// the search button, a filter, a pull or a sort, uses what was typed; typing alone starts
		// no search.
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				searchCondition.setSearch_key(searchEditText.getText()
						.toString());
			}
		});
	}

	/**
	 * The first call inflates the region popup, loads the provinces and puts a nationwide entry
	 * with a single "no region limit" city in front; later calls reuse them. Every call
	 * re-attaches the click listeners, shows the popup and replays the slide animation.
	 */
	public void showCityPopup() {
		if (cityPopup == null) {
			cityView = getLayoutInflater().inflate(R.layout.view_city, null);
			initCityPopuWindow(cityView);
			cityView.setAnimation(slideAnimation);
			provinceListView = (ListView) cityView
					.findViewById(R.id.provinceListView);
			cityListView = (ListView) cityView.findViewById(R.id.cityListView);

			provinces = CityDao.loadProvinces(false);
			Province p = new Province();
			p.setName("全国");
			City c = new City();
			c.setName("不限地区");
			p.getCities().add(c);
			provinces.add(0, p);

			provinceAdapter = new RegionAdapter(this, R.layout.item_pop1,
					provinces);
			provinceListView.setAdapter(provinceAdapter);

			// The city column starts on the nationwide entry's one placeholder city.
			cities = provinces.get(0).getCities();

			cityListView.setAdapter(new SingleTypeAdapter<City>(this,R.layout.item_pop, cities) {
				@Override
				protected void convert(ViewHolder helper, City item,int position) {
					((TextView) helper.getView(R.id.textView1)).setText(item
							.getName());
					// selectedCityIndex is a bare position, so the same row number is coloured in
					// whichever province's city list is shown.
					if (position == selectedCityIndex) {
						((TextView) helper.getView(R.id.textView1))
								.setTextColor(getResources()
										.getColor(R.color.tv_red));
					} else {
						((TextView) helper.getView(R.id.textView1))
								.setTextColor(getResources()
										.getColor(R.color.black_light));
					}
				}
			});

		}
		// The nationwide row at position 0 clears city_id, searches, retitles the tab and closes
		// the popup. Any other row only swaps the city column to that province's cities, and no
		// search runs until a city is picked.
		provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				selectedProvinceIndex = arg2;
				provinceAdapter.setSelectedPosition(selectedProvinceIndex);
				if (arg2 == 0) {
					cityListView.setVisibility(View.GONE);
					searchCondition.setCity_id("");
					searchGoods();
					((TextView) findViewById(R.id.textView3)).setText(provinces
							.get(arg2).getName());
					((TextView) findViewById(R.id.textView3)).setTextColor(getResources().getColor(
							R.color.tv_red));
					
					cityPopup.dismiss();
				} else {
					cityListView.setVisibility(View.VISIBLE);
					cities = provinces.get(arg2).getCities();
					cityListView.setAdapter(new SingleTypeAdapter<City>(
							FilterSearch.this, R.layout.item_pop, cities) {
						@Override
						protected void convert(ViewHolder helper, City item,
								int position) {
							((TextView) helper.getView(R.id.textView1)).setText(item.getName());
							if (position == selectedCityIndex) {
								((TextView) helper.getView(R.id.textView1))
										.setTextColor(getResources().getColor(
												R.color.tv_red));
							} else {
								((TextView) helper.getView(R.id.textView1))
										.setTextColor(getResources().getColor(
												R.color.black_light));
							}
						}
					});
				}
			}
		});
		// cities holds the list of the province shown last, so the tapped position maps to a city
		// in that province.
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				selectedCityIndex = arg2;
				searchCondition.setCity_id(cities.get(arg2).getId());
				searchGoods();
				((TextView) findViewById(R.id.textView3)).setText(cities.get(
						arg2).getName());
				((TextView) findViewById(R.id.textView3)).setTextColor(getResources().getColor(
						R.color.tv_red));

				cityPopup.dismiss();
			}
		});
		
		// Tapping layout_city closes the popup without changing the filter.
		cityView.findViewById(R.id.layout_city).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cityPopup.dismiss();
					}
				});
		// Below API 24 the popup drops down from the filter bar. From 24 on it is placed at the
		// bar's screen y plus 41dp, for example 300 + 82 = 382 px at density 2.
		if (Build.VERSION.SDK_INT < 24) {
			cityPopup.showAsDropDown(filterLayout, 0, 0);
		} else {
			int[] location = new int[2];
			getLocationOnScreen(location, filterLayout);
			int x = location[0];
			int y = location[1];
			cityPopup.showAtLocation(filterLayout, 0, 0,
					y + ScreenUtil.dip2px(FilterSearch.this, 41));
		}
		cityView.startAnimation(slideAnimation);

		// Runs however the popup closes, whether by a pick or otherwise, and restores the tab's
		// idle colour and arrow.
		cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				((TextView) findViewById(R.id.textView3)).setTextColor(getResources().getColor(
						R.color.black_light));
				((TextView) findViewById(R.id.textView3))
						.setCompoundDrawablesWithIntrinsicBounds(null, null,
								getResources().getDrawable(R.mipmap.huixia),
								null);
			}
		});
	}

	/**
	 * The option list is inflated and loaded only on the first call. A new adapter is built on
	 * every call, so the red row always follows the current selectedPerfectIndex.
	 */
	public void showPerfectPopup() {
		if (perfectPopup == null) {
			perfectView = getLayoutInflater().inflate(R.layout.view_zb, null);
			initPerfectPopuWindow(perfectView);
			perfectView.setAnimation(slideAnimation);
			perfectListView = (ListView) perfectView
					.findViewById(R.id.perfectListView);
			perfects = PerfectCache.findPerfects(this);
			MyApplication.getInstance().getLogger().debug("perfects -- " + perfects.size());
		}
		perfectListView.setAdapter(new SingleTypeAdapter<Perfect>(this,
				R.layout.item_pop, perfects) {
			@Override
			protected void convert(ViewHolder helper, Perfect item,
					int position) {
				((TextView) helper.getView(R.id.textView1)).setText(item.getName());
				if (position == selectedPerfectIndex) {
					((TextView) helper.getView(R.id.textView1)).setTextColor(getResources()
							.getColor(R.color.tv_red));
				} else {
					((TextView) helper.getView(R.id.textView1)).setTextColor(getResources()
							.getColor(R.color.black_light));
				}
			}
		});
		// Stores the option's id as perfect_type and renames the tab, then closes the popup before
		// searching.
		perfectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				selectedPerfectIndex = arg2;
				searchCondition.setPerfect_type(perfects.get(arg2).getId());
				((TextView) findViewById(R.id.textView1)).setText(perfects.get(
						arg2).getName());
				((TextView) findViewById(R.id.textView1)).setTextColor(getResources().getColor(
						R.color.black_light));
				perfectPopup.dismiss();
				FilterSearch.this.searchGoods();
			}
		});
		// This layout_1 is looked up inside perfectView, so it is the popup's own area and not the
		// activity's layout_1 tab.
		perfectView.findViewById(R.id.layout_1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						perfectPopup.dismiss();
					}
				});

		if (Build.VERSION.SDK_INT < 24) {
			perfectPopup.showAsDropDown(filterLayout, 0, 0);
		} else {
			int[] location = new int[2];
			getLocationOnScreen(location, filterLayout);
			int x = location[0];
			int y = location[1];
			perfectPopup.showAtLocation(filterLayout, 0, 0, y + ScreenUtil.dip2px(FilterSearch.this, 41));
		}
		perfectView.startAnimation(slideAnimation);

		perfectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				((TextView) findViewById(R.id.textView1)).setTextColor(getResources().getColor(
						R.color.black_light));
				((TextView) findViewById(R.id.textView1))
						.setCompoundDrawablesWithIntrinsicBounds(null, null,
								getResources().getDrawable(R.mipmap.huixia),
								null);
			}
		});
	}

	/**
	 * Two-column type picker; the parent and child adapters built in onCreate8 are re-attached on
	 * every call.
	 */
	public void showTypePopup() {
		if (typePopup == null) {
			typeView = getLayoutInflater().inflate(
					R.layout.popupwindow_course, null);
			initTypePopuWindow(typeView);
			typeListView = (ListView) typeView.findViewById(R.id.listView1);
			classListView = (ListView) typeView.findViewById(R.id.listView2);
		}
		typeListView.setAdapter(parentTypeAdapter);
		classListView.setAdapter(childTypeAdapter);

		// Brings the highlights in line with the current condition: the type whose id equals
		// class1_id is selected, its classes fill the right column, and the class whose id equals
		// class2_id is selected. An empty class1_id matches the "all types" entry.
		for (int i = 0; i < types.size(); i++) {
			Type type = types.get(i);
			if (type.getId().equals(searchCondition.getClass1_id())) {
				parentTypeAdapter.setSelectedPosition(i);
				childTypeAdapter.updateItems(types.get(i)
						.getClasses());
				for (int j = 0; j < type.getClasses().size(); j++) {
					if (type.getClasses().get(j).getId()
							.equals(searchCondition.getClass2_id())) {
						childTypeAdapter.setSelectedPosition(j);
					}
				}
			}
		}

		typeView.setAnimation(slideAnimation);
		typeView.startAnimation(slideAnimation);
		typeView.findViewById(R.id.layout_1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						typePopup.dismiss();
					}
				});
		
		// The popup is shown only when there is at least one type.
		if (types.size() != 0) {
			if (Build.VERSION.SDK_INT < 24) {
				typePopup.showAsDropDown(filterLayout, 0, 0);
			} else {
				int[] location = new int[2];
				getLocationOnScreen(location, filterLayout);
				int x = location[0];
				int y = location[1];
				typePopup.showAtLocation(filterLayout, 0, 0,
						y + ScreenUtil.dip2px(FilterSearch.this, 41));
			}
		}

		// Picking a type other than the current one clears class2_id and retitles the tab.
		// Position 0 clears both ids, closes the popup and searches. Any other position fills the
		// class column and waits for a class pick; in both cases class1_id ends up as the tapped
		// type's id.
		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				parentTypeAdapter.setSelectedPosition(arg2);
				if (selectedTypeIndex != arg2) {
					selectedClassId = "";
					searchCondition.setClass2_id("");
					((TextView) findViewById(R.id.textView2))
							.setText(types.get(arg2).getName());
				}
				selectedTypeIndex = arg2;
				if (arg2 == 0) {
					((TextView) findViewById(R.id.textView2))
							.setText(types.get(selectedTypeIndex).getName());
					((TextView) findViewById(R.id.textView2)).setTextColor(getResources().getColor(
							R.color.black_light));

					typePopup.dismiss();
					searchCondition.setClass1_id("");
					searchCondition.setClass2_id("");
					searchGoods();

					classListView.setVisibility(View.GONE);
				} else {
					selectedTypeId = types.get(arg2).getId();
					childTypeAdapter.updateItems(types.get(arg2)
							.getClasses());
					classListView.setVisibility(View.VISIBLE);
				}
				searchCondition.setClass1_id(types.get(arg2).getId());
			}
		});

		// Class rows are read from types[selectedTypeIndex], so that index must point at the type
		// whose classes are shown. The tab then reads "Type-Class", joining both names with a
		// hyphen.
		classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedClassId = types.get(selectedTypeIndex).getClasses()
						.get(position).getId();
				selectedClassIndex = position;
				childTypeAdapter.setSelectedPosition(position);
				childTypeAdapter.setSelectedId(selectedClassId);
				
				((TextView) findViewById(R.id.textView2)).setText(types.get(
						selectedTypeIndex).getName()+"-"+types.get(
								selectedTypeIndex).getClasses().get(position).getName());
				
				((TextView) findViewById(R.id.textView2)).setTextColor(getResources().getColor(
						R.color.black_light));
				typePopup.dismiss();
				searchCondition.setClass2_id(types.get(selectedTypeIndex)
						.getClasses().get(position).getId());

				searchGoods();
			}
		});

		typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				((TextView) findViewById(R.id.textView2)).setTextColor(getResources().getColor(
						R.color.black_light));
				((TextView) findViewById(R.id.textView2))
						.setCompoundDrawablesWithIntrinsicBounds(null, null,
								getResources().getDrawable(R.mipmap.huixia),
								null);
			}
		});
	}

	/**
	 * Stays null until initCityPopuWindow runs, and showCityPopup uses that null as its first-call
	 * test.
	 */
	private PopupWindow cityPopup;

	/**
	 * Builds a full-screen, focusable popup with the shared popup background, which showCityPopup
	 * then positions and animates.
	 */
	public void initCityPopuWindow(View popupWindow) {
		// 创建PopupWindow实例,宽度和高度都是MATCH_PARENT
		cityPopup = new PopupWindow(popupWindow,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		cityPopup.setBackgroundDrawable(getResources().getDrawable(
				R.color.popup_main_background));
		// 更新popupWindow的状态
		cityPopup.update();
		cityPopup.setTouchable(true);
		popupWindow.setFocusableInTouchMode(true);
	}

	private PopupWindow perfectPopup;

	/**
	 * Same setup as the city popup, for the perfect options view.
	 */
	public void initPerfectPopuWindow(View popupWindow) {
		// 创建PopupWindow实例,宽度和高度都是MATCH_PARENT
		perfectPopup = new PopupWindow(popupWindow,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		perfectPopup.setBackgroundDrawable(getResources().getDrawable(
				R.color.popup_main_background));
		// 更新popupWindow的状态
		perfectPopup.update();
		perfectPopup.setTouchable(true);
		popupWindow.setFocusableInTouchMode(true);

	}

	private PopupWindow typePopup;

	/**
	 * Same setup as the city popup, for the two-column type view.
	 */
	public void initTypePopuWindow(View popupWindow) {
		// 创建PopupWindow实例,宽度和高度都是MATCH_PARENT
		typePopup = new PopupWindow(popupWindow,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		typePopup.setBackgroundDrawable(getResources().getDrawable(
				R.color.popup_main_background));
		// 更新popupWindow的状态
		typePopup.update();
		typePopup.setTouchable(true);
		popupWindow.setFocusableInTouchMode(true);
	}

	/**
	 * Restarts at page 1 with the current condition; replacing lastSearchRequest makes any
	 * response still in flight stale, so onSuccess ignores it.
	 */
	public void searchGoods() {
		isRefresh = true;
		pageNo = 1;
		lastSearchRequest = new GoodsSearchRequest(pageNo, searchCondition, brand.getId());
		sendRequest(lastSearchRequest, -1);
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		searchGoods();
	}

	/**
	 * pageNo grows by pageSize and not by one, so pages after the first are requested with 11, 21,
	 * 31 and so on; onSuccess appends them because isRefresh is false.
	 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		isRefresh = false;
		pageNo = pageNo + pageSize;
		lastSearchRequest = new GoodsSearchRequest(pageNo, searchCondition, brand.getId());
		sendRequest(lastSearchRequest, -1);
		return true;
	}

	/**
	 * Result code 3 brings back a new keyword; setText updates search_key through the TextWatcher
	 * before searchGoods runs, so the search uses that keyword.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 3) {
			searchEditText.setText(data.getExtras().getString("SEARCHKEY"));
			searchGoods();
		}
	}

}
