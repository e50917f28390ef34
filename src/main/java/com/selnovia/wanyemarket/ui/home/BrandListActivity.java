/*
 * Lets the user pick a phone model from a brand list. Brands come from the local BrandDao when the
 * "BRAND" and "UPDATE_BRAND" prefs match; otherwise they are fetched with BrandListRequest and
 * stored. A 我的机型 group is then prepended, holding either a single 全部机型 entry (logged out) or the
 * user's models from MyModelShopRequest. The list is sorted, given sticky headers and a letter
 * side bar, and can be filtered. Tapping a brand slides in a panel of its models, which has its
 * own filter. Choosing a model may save it, then either returns it through setResult or opens
 * MainActivity, and finishes.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.data.BrandDao;
import com.selnovia.wanyemarket.net.request2.BrandListRequest;
import com.selnovia.wanyemarket.net.request3.MyModelShopRequest;
import com.selnovia.wanyemarket.net.response.account.BrandListResponse;
import com.selnovia.wanyemarket.net.response.shop.BrandModelList;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Loading;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.adapter.BrandAdapter3;
import com.selnovia.wanyemarket.ui.adapter2.SingleTypeAdapter;
import com.selnovia.wanyemarket.ui.adapter2.ViewHolder;
import com.selnovia.wanyemarket.utils.BrandComparator;
import com.selnovia.wanyemarket.utils.LoadingControl.LoadingControl;
import com.selnovia.wanyemarket.utils.LoadingControl.RetryListener;
import com.selnovia.wanyemarket.widget.Quickslidebar.QuickSideBarTipsView;
import com.selnovia.wanyemarket.widget.Quickslidebar.QuickSideBarView;
import com.selnovia.wanyemarket.widget.Quickslidebar.listener.OnQuickSideBarTouchListener;
import com.selnovia.wanyemarket.widget.RecyclerItemClickListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.cj.util.PrefsHelper;
import org.cj.http.protocol.HttpRequest;
import org.cj.view.ClearEditText;

/**
 * Receives model picks from BrandAdapter3 through onBrandSelected, and side-bar touches through
 * the two OnQuickSideBarTouchListener callbacks.
 */
public class BrandListActivity extends Base implements BrandAdapter3.OnBrandSelectListener, OnQuickSideBarTouchListener {


    RecyclerView recyclerView;
    BrandAdapter3 brandAdapter;
    QuickSideBarView sideBarView;
    QuickSideBarTipsView sideBarTipsView;

    /**
     * Full brand list, replaced by each load or response. Index 0 is the 我的机型 group once one has
     * been prepended.
     */
    List<Brand> brands = new ArrayList<>();
    /**
     * The list actually shown. Adapter positions, letterIndex values and item-click positions all
     * index into this list, so it must only change through refreshBrandList or the code that calls
     * it.
     */
    List<Brand> filteredBrands = new ArrayList<>();
    /**
     * Maps each first letter to the position of the first brand with that letter in
     * filteredBrands. It is rebuilt on every refreshBrandList.
     */
    HashMap<String, Integer> letterIndex = new HashMap<>();
    View headerView;

    RelativeLayout container;
    LoadingControl loadingControl;

    StickyRecyclerHeadersDecoration headersDecoration;

    LinearLayout contentLayout;
    LinearLayout translateLayout;
    LinearLayout emptyView;
    ListView subListView;

    //动画
    Animation slideOutAnim, slideInAnim, alphaAnim;
    //搜索
    ClearEditText searchEditText;
    /**
     * Uptime of the latest non-empty keystroke in the brand search. It is written on the UI thread
     * and polled by the debounce thread, hence volatile.
     */
    volatile long lastSearchTime;
    /**
     * True while a brand debounce thread is waiting, so further keystrokes only move
     * lastSearchTime instead of starting more threads.
     */
    volatile boolean searchPending;

    ClearEditText subSearchEditText;
    volatile long lastSubSearchTime;

    volatile boolean subSearchPending;

    /**
     * Models of the brand currently open in the slide-in panel. filteredSubBrands is the subset
     * shown while the panel's search box has text.
     */
    List<Brand.SBrand> subBrands = new ArrayList<>();
    List<Brand.SBrand> filteredSubBrands = new ArrayList<>();


    /**
     * When true, a chosen model is returned with result code 10001 instead of opening
     * MainActivity.
     */
    boolean needBack = false;
    /**
     * When true, saveBrand is skipped. onBrandSelected then does nothing at all, while the panel's
     * click listeners still return or navigate.
     */
    boolean userSetModel = false;
    //我的机型中是否加入全部机型选项

    boolean needAll = false;

    @Override
    public void setupContent(Bundle savedInstanceState) {
        // The toolbar must be found before initImmersionBar and setBackNavigation, which rely on
        // the toolbar field.
        setContentView(R.layout.activity_brandlist);
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        if (isImmersionEnabled())
            initImmersionBar();
        // The back arrow is omitted only when the "from" extra equals the Loading class name. Any
        // other launch gets back navigation.
        if (!(getIntent().hasExtra("from") && getIntent().getExtras().get("from").equals(Loading.class.getName())))
            setBackNavigation();
        if (getIntent().hasExtra("isNeedBack"))
            needBack = getIntent().getBooleanExtra("isNeedBack", false);
        if (getIntent().hasExtra("isUsrSetModel"))
            userSetModel = getIntent().getBooleanExtra("isUsrSetModel", false);
        if (getIntent().hasExtra("isNeedAll"))
            needAll = getIntent().getBooleanExtra("isNeedAll", false);
        setToolbarTitle("选择机型");
        // initViews ends by calling loadBrands, which can refresh the list synchronously from the
        // DAO, so the adapter and side bar are created first. The panel views come later in
        // initAnimations and are needed only once a brand is tapped.
        initViews();
        bindSearchListeners();
        initAnimations();
    }

    public void initViews() {
        container = (RelativeLayout) findViewById(R.id.container);
        sideBarTipsView = (QuickSideBarTipsView) findViewById(R.id.quickSideBarTipsView);
        sideBarView = (QuickSideBarView) findViewById(R.id.quickSideBarView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //纵向布局
        manager.setOrientation(1);
        recyclerView.setLayoutManager(manager);
        brandAdapter = new BrandAdapter3(this);
        recyclerView.setAdapter(brandAdapter);
        // The loading overlay is attached to the root container. Its retry callback takes no
        // action.
        loadingControl = new LoadingControl(container, new RetryListener() {
            @Override
            public void onRetry() {

            }
        }, false);
        sideBarView.setOnQuickSideBarTouchListener(this);
        // The sticky-header decoration draws its headers from the same adapter that supplies the
        // rows.
        headersDecoration = new StickyRecyclerHeadersDecoration(brandAdapter);
        recyclerView.addItemDecoration(headersDecoration);
        initItemListeners();
        loadBrands();
    }

    /**
     * Uses the cached DAO list only when both prefs hold the same version string; handleResponse
     * writes the two equal after each fetch. A mismatch or an empty DAO sends a fresh
     * BrandListRequest.
     */
    public void loadBrands() {
        if (PrefsHelper.getInstance().getString("BRAND").equals(PrefsHelper.getInstance().getString("UPDATE_BRAND"))) {
            brands = BrandDao.loadBrands(this);
            if (brands.size() == 0)
                sendRequest(new BrandListRequest(""));
            else {
                if (!isLoggedIn()) {
                    Brand tmp = new Brand();
                    tmp.setType(1);
                    tmp.setName("我的机型");
                    Brand.SBrand s = new Brand.SBrand();
                    s.setName("全部机型");
                    s.setId("");
                    tmp.getBrands().add(s);
                    // Drops any 我的机型 group already at index 0, so repeated loads keep exactly one
                    // copy.
                    if (brands.size() > 0 && brands.get(0).getName().equals("我的机型"))
                        brands.remove(0);
                    brands.add(0, tmp);
                    filteredBrands.clear();
                    filteredBrands.addAll(brands);
                    refreshBrandList();
                    return;
                } else
                    sendRequest(new MyModelShopRequest(1, 1000));

            }
        } else
            sendRequest(new BrandListRequest(""));
    }


    //绑定机型选择监听和，机型内型号选择界面监听
    public void bindSearchListeners() {
        searchEditText = (ClearEditText) findViewById(R.id.editText1);
        subSearchEditText = (ClearEditText) findViewById(R.id.editText2);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box restores the full list at once, with no debounce. Text starts or
                // extends the one-second wait.
                if (!searchEditText.getText().toString().equals("")) {
                    lastSearchTime = SystemClock.uptimeMillis();
                    scheduleBrandFilter();
                } else {
                    filteredBrands.clear();
                    filteredBrands.addAll(brands);
                    refreshBrandList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        subSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same split as the brand box, applied to the models of the open brand.
                if (!subSearchEditText.getText().toString().equals("")) {
                    lastSubSearchTime = SystemClock.uptimeMillis();
                    scheduleSubFilter();
                } else {
                    filteredSubBrands.clear();
                    filteredSubBrands.addAll(subBrands);
                    showFilteredSubBrands();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Built in a field initializer, so the Handler binds to the UI thread's looper and background
     * threads can post to it. Message 0 filters brands and message 1 filters models. Neither reads
     * msg.obj; each re-reads the current box text.
     */
    Handler searchHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            filteredBrands.clear();
                            // A case-insensitive substring test on name, pinyin or letter. For
                            // example, a query of "A" becomes "a" and keeps every brand whose
                            // name, pinyin or letter contains "a".
                            for (Brand b : brands)
                                if (b.getName().toLowerCase().contains(searchEditText.getText().toString().toLowerCase())
                                        || b.getPinyin().toLowerCase().contains(searchEditText.getText().toString().toLowerCase())
                                        || b.getfLetter().toLowerCase().contains(searchEditText.getText().toString().toLowerCase())) {
                                    filteredBrands.add(b);
                                }
                            refreshBrandList();
                        }
                    });
                    break;
                case 1:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            filteredSubBrands.clear();
                            for (Brand.SBrand b : subBrands)
                                if (b.getName().toLowerCase().contains(subSearchEditText.getText().toString().toLowerCase())
                                        || b.getPinyin().toLowerCase().contains(subSearchEditText.getText().toString().toLowerCase())
                                        || b.getfLetter().toLowerCase().contains(subSearchEditText.getText().toString().toLowerCase())) {
                                    filteredSubBrands.add(b);
                                }
                            showFilteredSubBrands();
                        }
                    });
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, after this
            // callback.
            return false;
        }
    });

    /**
     * Debounces brand filtering. Keys at 0, 300 and 800 ms start one thread, and the later keys
     * only push lastSearchTime forward. The thread loops until uptime reaches 1800 ms and then
     * posts message 0 once.
     */
    public void scheduleBrandFilter() {
        if (!searchPending) {
            // Guarded by the false check above, so this always sets the flag to true.
            searchPending = !searchPending;
            new Thread(new Runnable() {
                @Override
                public void run() {

                    //输入停止1秒后再过滤
                    while (SystemClock.uptimeMillis() - lastSearchTime < 1000) {

                    }
                    // Cleared before posting, so a keystroke arriving after this point starts a
                    // new thread rather than being lost.
                    searchPending = false;
                    Looper.prepare();
                    // If the box was cleared during the wait, onTextChanged has already restored
                    // the full list, so no filter message is sent.
                    if (!TextUtils.isEmpty(searchEditText.getText().toString()))
                        searchHandler.sendEmptyMessage(0);
                }
            }

            ).

                    start();

        }
    }

    /**
     * Same debounce as scheduleBrandFilter, using lastSubSearchTime, subSearchPending and message
     * 1.
     */
    public void scheduleSubFilter() {
        if (!subSearchPending) {
            subSearchPending = !subSearchPending;
            new Thread(new Runnable() {
                @Override
                public void run() {

                    //输入停止1秒后再过滤
                    while (SystemClock.uptimeMillis() - lastSubSearchTime < 1000) {

                    }
                    subSearchPending = false;
                    Looper.prepare();
                    if (!TextUtils.isEmpty(subSearchEditText.getText().toString()))
                        searchHandler.sendEmptyMessage(1);
                }
            }).

                    start();

        }

    }

    /**
     * Rebinds the panel list to filteredSubBrands. Click positions index that same list, so both
     * must come from this one rebuild. Relies on subListView having been looked up by
     * showBrandDetail.
     */
    public void showFilteredSubBrands() {
        subListView.setAdapter(new SingleTypeAdapter<Brand.SBrand>(BrandListActivity.this, R.layout.item_textview, filteredSubBrands) {
            @Override
            protected void convert(ViewHolder holder, Brand.SBrand s, int position) {
                ((TextView) holder.findView(R.id.textView)).setText(filteredSubBrands.get(position).getName());
            }
        });
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (!userSetModel) {
                    // The save is skipped when isUsrSetModel was passed, but the result or
                    // navigation below still happens.
                    MyApplication.getInstance().saveBrand(filteredSubBrands.get(position));
                }
                // The chosen model goes back under the key of its class name with code 10001.
                // Otherwise MainActivity is opened, and the screen finishes either way.
                if (needBack)
                    setResult(10001, new Intent().putExtra(Brand.SBrand.class.getName(), filteredSubBrands.get(position)));
                else
                    startActivity(new Intent(BrandListActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * Sorts in place first, so adapter positions, click positions and letterIndex agree. For
     * example, sorted first letters A, A, B, D give letterIndex {A:0, B:2, D:3} and side-bar
     * letters [A, B, D].
     */
    public void refreshBrandList() {
        Collections.sort(filteredBrands, new BrandComparator());
        brandAdapter.setBrands(filteredBrands);
        ArrayList<String> letters = new ArrayList<>();
        letterIndex.clear();
        int pos = 0;
        for (Brand brand : filteredBrands) {
            String firstLetter = brand.getFirstLetter();
            if (!letterIndex.containsKey(firstLetter)) {
                letterIndex.put(firstLetter, pos);
                letters.add(firstLetter);
            }
            pos++;
        }
        // The side bar lists only letters present in the current filter, in sorted order.
        sideBarView.setLetters(letters);
    }

    @Override
    public void onTouchingLetterChanged(String s, int position, float y) {
        sideBarTipsView.onTouchingLetterChanged(s, position, y);
        // Letters with no brand under the current filter are ignored instead of scrolling.
        if (letterIndex.containsKey(s))
            recyclerView.scrollToPosition(letterIndex.get(s));
    }

    @Override
    public void onTipsVisibilityChanged(boolean isVisible) {
        // The tips bubble is shown only while the side bar reports it should be visible.
        sideBarTipsView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    //点击选择后
    public void onBrandSelected(Brand.SBrand brand) {
        // With isUsrSetModel set, picks from the adapter are ignored entirely.
        if (!userSetModel) {
            MyApplication.getInstance().saveBrand(brand);
            if (needBack) {
                setResult(10001, new Intent().putExtra(Brand.SBrand.class.getName(), brand));
            } else
                startActivity(new Intent(BrandListActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * Makes the panel visible and slides it in. slideInAnim's start callback also fades in
     * emptyView.
     */
    public void showBrandDetail(Brand brand) {
        contentLayout.setVisibility(View.VISIBLE);
        translateLayout.startAnimation(slideInAnim);
        // The panel's ListView is looked up here, so the model search and bindHeaderBrand need
        // this method to have run first.
        subListView = (ListView) findViewById(R.id.listView);
        Glide.with(this).load(brand.getImg()).into((ImageView) findViewById(R.id.imageView1));
        ((TextView) findViewById(R.id.textView1)).setText(brand.getName());
        // Copies the brand's models into subBrands. The panel's list and its click positions then
        // read subBrands, not filteredSubBrands, until the model search box changes.
        subBrands.clear();
        subBrands.addAll(brand.getBrands());
        subListView.setAdapter(new SingleTypeAdapter<Brand.SBrand>(BrandListActivity.this, R.layout.item_textview, subBrands) {
            @Override
            protected void convert(ViewHolder holder, Brand.SBrand s, int position) {
                ((TextView) holder.findView(R.id.textView)).setText(subBrands.get(position).getName());
            }
        });
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (!userSetModel) {
                    MyApplication.getInstance().saveBrand(subBrands.get(position));
                }
                if (needBack)
                    setResult(10001, new Intent().putExtra(Brand.SBrand.class.getName(), subBrands.get(position)));
                else
                    startActivity(new Intent(BrandListActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * Fills headerView's image and title from the brand and rebinds the panel list to its models,
     * without any animation. Uses the subListView set by showBrandDetail.
     */
    public void bindHeaderBrand(Brand brand) {
        Glide.with(this).load(brand.getImg()).into((ImageView) headerView.findViewById(R.id.imageView1));
        ((TextView) headerView.findViewById(R.id.textView1)).setText(brand.getName());
        subBrands.clear();
        subBrands.addAll(brand.getBrands());
        subListView.setAdapter(new SingleTypeAdapter<Brand.SBrand>(BrandListActivity.this, R.layout.item_textview, subBrands) {
            @Override
            protected void convert(ViewHolder holder, Brand.SBrand s, int position) {
                ((TextView) holder.findView(R.id.textView)).setText(subBrands.get(position).getName());
            }
        });
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (!userSetModel) {
                    MyApplication.getInstance().saveBrand(subBrands.get(position));
                }
                if (needBack)
                    setResult(10001, new Intent().putExtra(Brand.SBrand.class.getName(), subBrands.get(position)));
                else
                    startActivity(new Intent(BrandListActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    public void initItemListeners() {
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(BrandListActivity.this, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View childView, int position) {
                // Rows of type 1, the type given to the 我的机型 group, do not open the panel. Every
                // other row opens its models.
                if (!(filteredBrands.get(position).getType() == 1)) {
                    showBrandDetail(filteredBrands.get(position));
                }
            }
        }));
        // A header touch listener on the same decoration as the rows. Header clicks are received
        // but take no action.
        StickyRecyclerHeadersTouchListener headersDecoration = new StickyRecyclerHeadersTouchListener(recyclerView, this.headersDecoration);
        headersDecoration.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int adapterPosition, long headerId) {

            }
        });
        recyclerView.addOnItemTouchListener(headersDecoration);
    }

    @Override
    public void handleResponse(HttpRequest request, String response) throws Exception {
        // The base class handles the response first. The work below depends only on which request
        // type produced the response.
        super.handleResponse(request, response);
        if (request instanceof BrandListRequest) {
            BrandListResponse brandResponse = new BrandListResponse();
            brandResponse.parse(response);
            brands = brandResponse.getBrands();
            // Both prefs get the same version, so the next loadBrands takes the DAO path.
            PrefsHelper.getInstance().putString("BRAND", brandResponse.getVersion());
            PrefsHelper.getInstance().putString("UPDATE_BRAND", brandResponse.getVersion());
            // Clears the stored list and saves the new one before the 我的机型 group is prepended
            // below.
            BrandDao.clearBrands(BrandListActivity.this);
            BrandDao.saveBrands(brands);
            // Not logged in: the group holds only 全部机型 with an empty id, as in loadBrands. Logged
            // in: the group waits for MyModelShopRequest.
            if (!isLoggedIn()) {
                Brand tmp = new Brand();
                tmp.setType(1);
                tmp.setName("我的机型");
                Brand.SBrand s = new Brand.SBrand();
                s.setName("全部机型");
                s.setId("");
                tmp.getBrands().add(s);
                if (brands.size() > 0 && brands.get(0).getName().equals("我的机型"))
                    brands.remove(0);
                brands.add(0, tmp);
                filteredBrands.clear();
                filteredBrands.addAll(brands);
                refreshBrandList();
                return;
            } else
                sendRequest(new MyModelShopRequest(1, 1000));
        } else if (request instanceof MyModelShopRequest) {
            BrandModelList modelResponse = new BrandModelList();
            modelResponse.parse(response);
            Brand tmp = new Brand();
            tmp.setType(1);
            // 全部机型 goes ahead of the user's models only when isNeedAll was passed.
            if (needAll) {
                Brand.SBrand s = new Brand.SBrand();
                s.setName("全部机型");
                s.setId("");
                modelResponse.getBrandModels().add(0, s);
            }
            tmp.setBrands(modelResponse.getBrandModels());
            tmp.setName("我的机型");
            // Replaces a 我的机型 group already at index 0, so a group built from cache or an earlier
            // response is not duplicated.
            if (brands.size() > 0 && brands.get(0).getName().equals("我的机型"))
                brands.remove(0);
            brands.add(0, tmp);
            filteredBrands.clear();
            filteredBrands.addAll(brands);
            refreshBrandList();
        }
    }

    @Override
    public void handleError(HttpRequest request, Throwable error) {
        super.handleError(request, error);
        // If the model request fails, brands is shown as it stands, without a freshly built 我的机型
        // group.
        if (request instanceof MyModelShopRequest) {
            brandAdapter.setBrands(brands);
            filteredBrands.clear();
            filteredBrands.addAll(brands);
            refreshBrandList();
        }
    }

    public void initAnimations() {
        contentLayout = (LinearLayout) findViewById(R.id.layout);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        translateLayout = (LinearLayout) findViewById(R.id.translate_layout);
        slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.out_lefttoright);
        slideInAnim = AnimationUtils.loadAnimation(this, R.anim.in_righttoleft);
        alphaAnim = AnimationUtils.loadAnimation(this, R.anim.animalpha);
        // fillAfter keeps each animation's end state, so the panel stays in place after sliding
        // in.
        slideOutAnim.setFillAfter(true);
        slideInAnim.setFillAfter(true);
        alphaAnim.setFillAfter(true);
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // emptyView is hidden as the slide-out starts, and contentLayout is set GONE when
                // it ends.
                emptyView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        slideInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Sliding in fades emptyView in through alphaAnim and shows contentLayout.
                emptyView.startAnimation(alphaAnim);
                contentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.empty_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping emptyView slides the panel back out.
                translateLayout.startAnimation(slideOutAnim);
            }
        });
    }

}
