/*
 * Shows an alphabetically indexed, pull-to-refresh brand list with a letter side bar, a search
 * box, and a slide-in panel that lists a tapped brand's models. The list is read from BrandDao
 * when the stored "BRAND" and "UPDATE_BRAND" prefs match and the cache is non-empty; otherwise it
 * comes from a BrandListRequest whose reply is cached. A type-1 group is then placed at index 0: a
 * local placeholder when logged out, or one built from a MyModelShopRequest reply when logged in.
 * brands holds the full list and filteredBrands the sorted subset on screen, and updateIndex must
 * follow every change to filteredBrands so the adapter, letterIndex and side bar agree.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request3.MyModelShopRequest;
import com.selnovia.wanyemarket.net.response.account.BrandListResponse;
import com.selnovia.wanyemarket.net.response.shop.BrandModelList;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.data.BrandDao;
import com.selnovia.wanyemarket.net.request2.BrandListRequest;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.adapter.BrandAdapter3;
import com.selnovia.wanyemarket.ui.adapter2.SingleTypeAdapter;
import com.selnovia.wanyemarket.ui.adapter2.ViewHolder;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.fragment2.BaseFragment;
import com.selnovia.wanyemarket.ui.service.RefreshListenerRegistry;
import com.selnovia.wanyemarket.ui.service.ServiceStateRegistry;
import com.selnovia.wanyemarket.utils.ImmersionBar.OnKeyboardListener;
import com.selnovia.wanyemarket.utils.LetterComparator;
import com.selnovia.wanyemarket.utils.LoadingControl.LoadingControl;
import com.selnovia.wanyemarket.utils.LoadingControl.RetryListener;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.Quickslidebar.QuickSideBarTipsView;
import com.selnovia.wanyemarket.widget.Quickslidebar.QuickSideBarView;
import com.selnovia.wanyemarket.widget.Quickslidebar.listener.SideBarTouchListener;
import com.selnovia.wanyemarket.widget.RecyclerItemClickListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.cj.util.DisplayUtils;
import org.cj.util.PrefsUtils;
import org.cj.http.protocol.HttpRequest;
import org.cj.view.ClearEditText;

public class BrandListFragment extends BaseFragment implements BrandAdapter3.OnBrandSelectListener, RefreshListenerRegistry.RefreshListener, ServiceStateRegistry.ServiceStateListener, BGARefreshLayout.BGARefreshLayoutDelegate, SideBarTouchListener {
    RelativeLayout container;
    QuickSideBarTipsView tipsView;
    QuickSideBarView sideBar;
    BGARefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LinearLayout translateLayout;
    LoadingControl loadingControl;
    BrandAdapter3 adapter;
    StickyRecyclerHeadersDecoration headersDecoration;

    /**
     * Full brand list; once loaded, index 0 holds the type-1 group, which the insert paths below
     * replace rather than duplicate.
     */
    List<Brand> brands = new ArrayList<>();
    /**
     * Subset actually shown, sorted in place by updateIndex; row clicks index into this list, so
     * it must stay in the adapter's order.
     */
    List<Brand> filteredBrands = new ArrayList<>();
    /**
     * Maps each first letter to the position of its first brand in the sorted filteredBrands, and
     * is rebuilt on every updateIndex.
     */
    HashMap<String, Integer> letterIndex = new HashMap<>();

    Animation slideOutAnim,slideInAnim,fadeAnim;

    LinearLayout listLayout;
    LinearLayout emptyView;

    PopupWindow popupWindow;
    View popupView;
    ListView popupListView;
    ClearEditText searchEdit;
    /**
     * Time of the last keystroke in the main search box; the waiter thread reads it, hence
     * volatile.
     */
    volatile long searchTime;
    /**
     * True while a waiter thread is pending, so that extra keystrokes only push searchTime forward
     * instead of starting more threads.
     */
    volatile boolean searching;
    ClearEditText popupSearchEdit;
    volatile long popupSearchTime;
    volatile boolean popupSearching;
    /**
     * Models of the brand currently opened in the side panel, filled by showPopup.
     */
    List<Brand.SBrand> popupBrands = new ArrayList<>();
    /**
     * Subset of popupBrands matching the panel's search text; the panel's row clicks read from
     * this list.
     */
    List<Brand.SBrand> filteredPopupBrands = new ArrayList<>();

    /**
     * Set once the type-1 group has been inserted; refreshIfLoggedIn waits for it and onRefresh
     * uses it to decide whether index 0 is an old group to drop.
     */
    boolean brandsLoaded = false;

    /**
     * Order matters here: initAnimations looks up the panel layouts that showPopup needs,
     * headersDecoration must exist before setupRecyclerDecorations hands it to the header touch
     * listener, and refreshVisibility calls updateIndex, which needs the adapter and side bar
     * already set.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_brand_list);

        container = (RelativeLayout) findView(R.id.container);
        tipsView = (QuickSideBarTipsView) findView(R.id.quickSideBarTipsView);
        sideBar = (QuickSideBarView) findView(R.id.quickSideBarView);
        refreshLayout = (BGARefreshLayout) findView(R.id.bgaRefreshLayout);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(getActivity(), false));
        refreshLayout.setDelegate(this);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new BrandAdapter3(this);
        recyclerView.setAdapter(adapter);
        loadingControl = new LoadingControl(container, new RetryListener() {
            @Override
            public void onRetry() {

            }
        }, false);
        initAnimations();
        sideBar.setOnQuickSideBarTouchListener(this);
        headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecoration);
        setupRecyclerDecorations();
        refreshVisibility();
        setupSearch();
        RefreshListenerRegistry.register(this);
        ServiceStateRegistry.register(this);
    }

    /**
     * Hides the host's tab bar while the soft keyboard is up; the cast requires the fragment to be
     * hosted by MainActivity.
     */
    @Override
    protected void initImmersionBar()
    {
        super.initImmersionBar();
        immersionBar.setKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean isPopup, int keyboardHeight)
            {
                ((MainActivity)activity).setTabBarHidden(isPopup);
            }
        });
    }

    /**
     * Picks between cache and network, then shows the data; the network paths finish
     * asynchronously in onSuccess.
     */
    public void refreshVisibility() {
        // The cache counts as current only when both prefs hold the same value; onSuccess writes
        // the same version to both after a download.
        if (PrefsUtils.getInstance().getString("BRAND").equals(PrefsUtils.getInstance().getString("UPDATE_BRAND"))) {
            brands = BrandDao.loadBrands(activity);
            // An empty cache falls back to a full download even when the versions match.
            if(brands.size() == 0)
            {
                sendRequest(new BrandListRequest(""));
            }
            else
            {
                if(!((MainActivity)getActivity()).isLoggedIn())
                {
                    Brand brand = new Brand();
                    brand.setType(1);
                    brand.setName("我的机型");
                    Brand.SBrand sbrand = new Brand.SBrand();
                    sbrand.setName("全部机型");
                    sbrand.setId("");
                    brand.getBrands().add(sbrand);
                    // Drops an existing group at index 0 so that repeated calls leave exactly one
                    // group in front.
                    if(brands.size() > 0 && brands.get(0).getName().equals("我的机型"))
                        brands.remove(0);
                    brands.add(0, brand);
                    filteredBrands.clear();
                    filteredBrands.addAll(brands);
                    updateIndex();
                    brandsLoaded = true;
                }
                else
                {
                    // Logged in: the group is built in onSuccess from this reply, and until then
                    // the list on screen is left unchanged.
                    sendRequest(new MyModelShopRequest(1,1000));
                }
            }
        } else {
            sendRequest(new BrandListRequest(""));
        }
        // Stops the pull-to-refresh indicator at once, including when a request is still on its
        // way.
        refreshLayout.endRefreshing();
    }

    /**
     * Wires both search boxes: a non-empty text starts the debounced search, and an empty text
     * restores the full list at once without waiting.
     */
    public void setupSearch()
    {
        searchEdit = (ClearEditText) findView(R.id.editText1);
        popupSearchEdit = (ClearEditText) findView(R.id.editText2);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!searchEdit.getText().toString().equals(""))
                {
                    searchTime = SystemClock.uptimeMillis();
                    searchBrands();
                }
                else
                {
                    filteredBrands.clear();
                    filteredBrands.addAll(brands);
                    updateIndex();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        popupSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!popupSearchEdit.getText().toString().equals("")) {
                    popupSearchTime = SystemClock.uptimeMillis();
                    searchPopupBrands();
                } else {
                    filteredPopupBrands.clear();
                    filteredPopupBrands.addAll(popupBrands);
                    updatePopupAdapter();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Debounces the main search: only one waiter runs, and each keystroke moves searchTime, so the
     * filter fires one second after the last key. Example: keys at 0, 400 and 900 ms give a single
     * filter at about 1900 ms.
     */
    public void searchBrands() {
        if(!searching) {
            searching = !searching;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // wait until typing has paused for a second before filtering
                    while(SystemClock.uptimeMillis() - searchTime < 1000);
                    // Cleared right after the wait, so the next keystroke starts a fresh waiter.
                    searching = false;
                    Looper.prepare();
                    // If the box was emptied during the wait no message is sent, because the
                    // empty-text branch has already restored the full list.
                    if(!TextUtils.isEmpty(searchEdit.getText().toString())) {
                        searchHandler.sendEmptyMessage(0);
                    }
                }
            }).start();
        }
    }

    /**
     * Same debounce as searchBrands, using its own time and flag and posting message 1 so the
     * panel list is filtered.
     */
    public void searchPopupBrands() {
        if (!popupSearching) {
            popupSearching = !popupSearching;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // wait until typing has paused for a second before filtering
                    while (SystemClock.uptimeMillis() - popupSearchTime < 1000) ;
                    popupSearching = false;
                    Looper.prepare();
                    if (!TextUtils.isEmpty(popupSearchEdit.getText().toString())) {
                        searchHandler.sendEmptyMessage(1);
                    }
                }
            }).start();
        }
    }
    /**
     * Builds a fresh adapter over filteredPopupBrands and rebinds the click handler to the same
     * list, so a tapped position maps to the row the user sees.
     */
    public void updatePopupAdapter() {
        popupListView.setAdapter(new SingleTypeAdapter<Brand.SBrand>(getActivity(), R.layout.item_textview, filteredPopupBrands) {
            @Override
            protected void convert(ViewHolder holder, final Brand.SBrand item, int position) {
                ((TextView) holder.findView(R.id.textView)).setText(filteredPopupBrands.get(position).getName());
            }
        });
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(activity, FilterSearch.class).putExtra(Brand.SBrand.class.getName(), filteredPopupBrands.get(position)));
            }
        });
    }

    // 0: filter the brand list, 1: filter the model list of the opened brand
    Handler searchHandler = new Handler(new Handler.Callback() {
        // Runs the actual filter on the handler's thread once a waiter posts; returning false lets
        // the Handler's own handleMessage run after this callback.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Matches the query case-insensitively as a substring of the name, the pinyin, or
                // the first-letter field, then re-sorts and re-indexes.
                case 0:
                    filteredBrands.clear();
                    for (Brand brand : brands) {
                        if(brand.getName().toLowerCase().contains(searchEdit.getText().toString().toLowerCase()) || brand.getPinyin().toLowerCase().contains(searchEdit.getText().toString().toLowerCase()) || brand.getfLetter().toLowerCase().contains(searchEdit.getText().toString().toLowerCase())) {
                            filteredBrands.add(brand);
                        }
                    }
                    updateIndex();
                    break;
                // Differs from case 0 in that pinyin must start with the query: "hua" matches
                // pinyin "huawei" here, but "wei" only matches through the name or first-letter
                // field.
                case 1:
                    filteredPopupBrands.clear();
                    for (Brand.SBrand brand : popupBrands) {
                        if (brand.getName().toLowerCase().contains(popupSearchEdit.getText().toString().toLowerCase()) || brand.getPinyin().toLowerCase().startsWith(popupSearchEdit.getText().toString().toLowerCase()) || brand.getfLetter().toLowerCase().contains(popupSearchEdit.getText().toString().toLowerCase())) {
                            filteredPopupBrands.add(brand);
                        }
                    }
                    updatePopupAdapter();
                    break;
            }
            return false;
        }
    });

    /**
     * Sorts filteredBrands with LetterComparator, hands it to the adapter, then records the first
     * position of each letter in one pass. Example: sorted first letters A, A, B, D give A→0, B→2,
     * D→3, and the side bar receives [A, B, D].
     */
    public void updateIndex() {
        Collections.sort(filteredBrands, new LetterComparator());
        adapter.setBrands(filteredBrands);
        letterIndex.clear();
        int index = 0;
        ArrayList<String> letters = new ArrayList<>();
        for (Brand brand : filteredBrands) {
            String letter = brand.getFirstLetter();
            if (!letterIndex.containsKey(letter)) {
                letterIndex.put(letter, index);
                letters.add(letter);
            }
            index++;
        }
        sideBar.setLetters(letters);
    }

    /**
     * Opens the side panel for one brand: it shows listLayout, slides translateLayout in, fills
     * the header with the brand's image and name, and lists its models; tapping a model opens
     * FilterSearch with it.
     */
    public void showPopup(Brand brand) {
        listLayout.setVisibility(View.VISIBLE);
        translateLayout.startAnimation(slideInAnim);

        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.view_list2, null);
        popupListView = (ListView) findView(R.id.listView);
        // The panel height is the screen height minus 153 dp; for example, a 1920 px screen at
        // density 3 gives 1920 - 459 = 1461 px.
        int popupHeight = AppConfig.getInstance().getScreenHeight() - DisplayUtils.dp2px(activity, 153);
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, popupHeight, true);
        popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
        popupWindow.setBackgroundDrawable(dw);

        Glide.with(this).load(brand.getImg()).into((ImageView) findView(R.id.imageView1));
        ((TextView) findView(R.id.textView1)).setText(brand.getName());

        // popupBrands is cleared and refilled, so the brand's own model list is not the one that
        // is later filtered.
        popupBrands.clear();
        popupBrands.addAll(brand.getBrands());

        popupListView.setAdapter(new SingleTypeAdapter<Brand.SBrand>(getActivity(), R.layout.item_textview, popupBrands) {
            @Override
            protected void convert(ViewHolder holder, final Brand.SBrand item, int position) {
                ((TextView) holder.findView(R.id.textView)).setText(popupBrands.get(position).getName());
            }
        });

        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(activity, FilterSearch.class).putExtra(Brand.SBrand.class.getName(), popupBrands.get(position)));
            }
        });
    }

    /**
     * Row taps look up filteredBrands by adapter position, so the adapter must show that list in
     * the same order; type-1 rows never open the panel.
     */
    public void setupRecyclerDecorations() {
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (filteredBrands.get(position).getType() != 1) {
                    showPopup(filteredBrands.get(position));
                }
            }
        }));

        StickyRecyclerHeadersTouchListener stickyHeadersRecyclerTouchListener = new StickyRecyclerHeadersTouchListener(recyclerView, headersDecoration);
        stickyHeadersRecyclerTouchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View headerView, int adapterPosition, long headerId) {

            }
        });
        recyclerView.addOnItemTouchListener(stickyHeadersRecyclerTouchListener);
    }

    /**
     * Handles both requests. BrandListRequest replaces the list and cache and then adds the group,
     * while MyModelShopRequest builds the group from the user's models.
     */
    @Override
    public void onSuccess(HttpRequest request, String content) throws Exception {
        super.onSuccess(request, content);
        if (request instanceof BrandListRequest) {
            BrandListResponse brandResponse = new BrandListResponse();
            brandResponse.parse(content);
            brands = brandResponse.getBrands();
            // Writing the same version to both prefs makes the next refreshVisibility use the
            // cache instead of downloading again.
            PrefsUtils.getInstance().putString("BRAND", brandResponse.getVersion());
            PrefsUtils.getInstance().putString("UPDATE_BRAND", brandResponse.getVersion());
            BrandDao.clearBrands(activity);
            BrandDao.saveBrands(brands);
            if(!activity.isLoggedIn())
            {
                Brand brand = new Brand();
                brand.setType(1);
                brand.setName("我的机型");
                Brand.SBrand sbrand = new Brand.SBrand();
                sbrand.setName("全部机型");
                sbrand.setId("");
                brand.getBrands().add(sbrand);
                if(brands.size() > 0 && brands.get(0).getName().equals("我的机型"))
                    brands.remove(0);
                brands.add(0, brand);
                filteredBrands.clear();
                filteredBrands.addAll(brands);
                updateIndex();
                brandsLoaded = true;
                MyApplication.getInstance().getLogger().log("我的机型");
                // Returning here keeps the BrandListRequest path from reaching the
                // MyModelShopRequest branch below.
                return;
            }
            else
            {
                // Logged in: the group is added when this second reply comes back through the
                // branch below.
                sendRequest(new MyModelShopRequest(1,1000));
                return;
            }
        }
        // Builds the type-1 group from the returned models and puts an entry with an empty id at
        // index 0 of the parsed model list.
        if(request instanceof MyModelShopRequest)
        {
            BrandModelList modelList = new BrandModelList();
            modelList.parse(content);
            Brand brand = new Brand();
            brand.setType(1);
            brand.setBrands(modelList.getBrandModels());
            brand.setName("我的机型");
            Brand.SBrand sbrand = new Brand.SBrand();
            sbrand.setName("全部机型");
            sbrand.setId("");
            modelList.getBrandModels().add(0, sbrand);
            if(brands.size() > 0 && brands.get(0).getName().equals("我的机型"))
                brands.remove(0);
            brands.add(0, brand);
            filteredBrands.clear();
            filteredBrands.addAll(brands);
            updateIndex();
            brandsLoaded = true;
        }
    }

    /**
     * When the user's models cannot be fetched, the brands already held are shown as they are,
     * without a new group being added.
     */
    @Override
    public void onFailure(HttpRequest request, Throwable error) {
        super.onFailure(request, error);
        if(request instanceof MyModelShopRequest) {
            adapter.setBrands(brands);
            filteredBrands.clear();
            filteredBrands.addAll(brands);
            updateIndex();
        }
    }

    /**
     * The brandsLoaded guard means nothing is fetched before the list exists; the reply replaces
     * the group at index 0 through onSuccess.
     */
    public void refreshIfLoggedIn()
    {
        if(activity.isLoggedIn() && brandsLoaded)
        {
            sendRequest(new MyModelShopRequest(1,1000));
        }
    }

    /**
     * Jumps to the first row of the touched letter; a letter absent from the current filter only
     * updates the tips view.
     */
    @Override
    public void onLetterSelected(String letter, int position, float y) {
        tipsView.onTouchingLetterChanged(letter, position, y);
        if (letterIndex.containsKey(letter))
            recyclerView.scrollToPosition(letterIndex.get(letter));
    }

    @Override
    public void onTipsVisibilityChanged(boolean isVisible) {
        tipsView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Sets the alpha of the whole activity window; 1.0 is fully opaque.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Also looks up listLayout, emptyView and translateLayout, which showPopup relies on, so this
     * must run before any panel is opened. Fill-after keeps each view at its end state once its
     * animation stops.
     */
    public void initAnimations() {
        listLayout = (LinearLayout) findView(R.id.layout);
        emptyView = (LinearLayout) findView(R.id.empty_view);
        translateLayout = (LinearLayout) findView(R.id.translate_layout);
        slideOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.out_lefttoright);
        slideInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.in_righttoleft);
        fadeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.animalpha);
        slideOutAnim.setFillAfter(true);
        slideInAnim.setFillAfter(true);
        fadeAnim.setFillAfter(true);

        // Closing: emptyView hides as the slide starts, and listLayout is removed from layout only
        // when the slide ends.
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                emptyView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Opening: the overlay fades in and listLayout becomes visible as the slide begins.
        slideInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                emptyView.startAnimation(fadeAnim);
                listLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fadeAnim.setAnimationListener(new Animation.AnimationListener() {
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
        // Tapping the overlay next to the panel closes it.
        findView(R.id.empty_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                translateLayout.startAnimation(slideOutAnim);
            }
        });
    }

    /**
     * Adapter callback for a chosen model; it opens FilterSearch with the model passed as an
     * extra.
     */
    @Override
    public void onBrandSelected(Brand.SBrand brand) {
        startActivity(new Intent(activity, FilterSearch.class).putExtra(Brand.SBrand.class.getName(), brand));
    }

    /**
     * Unregisters from both registries that initViews joined, so no more callbacks reach this
     * fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceStateRegistry.unregister(this);
        RefreshListenerRegistry.unregister(this);
    }

    /**
     * A service state change refetches the user's models, but only when logged in and after the
     * first load.
     */
    @Override
    public void onStateChanged() {
        MyApplication.getInstance().getLogger().log("&&&&&&&&&&&&&&&&&&&&&&&&&&");
        refreshIfLoggedIn();
    }

    /**
     * When logged in, the group is refetched. When logged out, it is swapped for the local
     * placeholder, and the old entry at index 0 is removed only if a group was inserted before.
     */
    @Override
    public void onRefresh() {
        if(activity.isLoggedIn())
        {
            sendRequest(new MyModelShopRequest(1,1000));
        }
        else
        {
            Brand brand = new Brand();
            brand.setType(1);
            brand.setName("我的机型");
            Brand.SBrand sbrand = new Brand.SBrand();
            sbrand.setName("全部机型");
            sbrand.setId("");
            brand.getBrands().add(sbrand);
            if(brandsLoaded)
                brands.remove(0);
            brands.add(0, brand);
            filteredBrands.clear();
            filteredBrands.addAll(brands);
            updateIndex();
        }
    }

    // pull to refresh: reload the brand list
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refreshVisibility();
    }

    // loading more is not supported
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }
}
