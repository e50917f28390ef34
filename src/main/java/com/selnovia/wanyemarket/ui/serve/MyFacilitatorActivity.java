/*
 * Lists the service providers the user has collected, located near the device, with search,
 * paging, uncollecting, and links to chat, help, details and a map view. onInit starts a location
 * request whose callback triggers the first loadFacilitators, then builds the views and registers
 * for ServiceEventDispatcher events. List responses fill both the activity's facilitators list and
 * the adapter's own data. onCollect records the row's index in position before sending
 * FwsCollectRequest, so that the response can remove that row from both lists.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.fws.FwsListRequest;
import com.selnovia.wanyemarket.request.fws.FwsCollectRequest;
import com.selnovia.wanyemarket.bean.Facilitator;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.response2.FacilitatorListResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.FacilitatorAdapter;
import com.selnovia.wanyemarket.ui.home.Chat;
import com.selnovia.wanyemarket.ui.service.ServiceEventDispatcher;
import com.selnovia.wanyemarket.utils.AppManager;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.ImmersionBar.ImmersionBarHelper;
import com.selnovia.wanyemarket.utils.LoadingControl.LoadingHelper;
import com.selnovia.wanyemarket.utils.LoadingControl.RetryListener;
import com.selnovia.wanyemarket.utils.StringUtils;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;
import org.cj.view.ClearEditText;

/**
 * <p/>
 * 说明：我的服务商
 */
public class MyFacilitatorActivity extends Base implements View.OnClickListener, FacilitatorAdapter.FacilitatorListener,
        ServiceEventDispatcher.ServiceEventListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    RecyclerView recyclerView;
    BGARefreshLayout refreshLayout;
    /**
     * Mirror of the adapter's rows. It is kept in step with the adapter's setData, addData and
     * removeItem through clear, addAll and remove here, and it is read by onCollect,
     * onFacilitatorChanged and the map button.
     */
    List<Facilitator> facilitators = new ArrayList<>();
    FacilitatorAdapter adapter;
    /**
     * Stepped by pageSize on load-more (1, 11, 21) and stepped back by pageSize after a failed
     * list request above page 1.
     */
    int pageNo = 1;
    int pageSize = 10;
    boolean hasMore = true;
    String keyword = "";
    /**
     * Null until the first successful fix. It is handed to the adapter and to the detail screen.
     */
    LatLng location;
    /**
     * Index of the row last matched by seller name in onCollect or onFacilitatorChanged; the
     * collect response removes this row.
     */
    int position;
    EditText searchEdit;
    LoadingHelper loadingControl;

    @Override
    public void onInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_serve_my_facilitator);
        ImmersionBarHelper.setTitleBar(this, (LinearLayout) findViewById(R.id.titlebar));
        initImmersionBar();
        ((TextView)findViewById(R.id.empty_textView1)).setText("您暂未收藏服务商");
        // Only the first successful fix is used: once location is set, later callbacks change
        // nothing. The first list request waits for this fix; when locating fails first, locating
        // stops and the list loads without a location.
        AppManager.getInstance().startLocation(this, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    aMapLocation.getLocationType();
                    // Later fixes are ignored once location is set, so the list is loaded with
                    // coordinates only once from here.
                    if (location == null) {
                        location = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                            loadFacilitators();
                        aMapLocation.getAccuracy();
                        // adapter is created in initViews, which runs after startLocation is
                        // called, hence the null check.
                        if (adapter != null)
                            adapter.setLocation(location);
                    }
                } else if (location == null) {
                    AppManager.getInstance().stopLocation();
                    loadFacilitators();
                }
            }
        });
        initViews();
        // Registers for provider change events; onDestroy unregisters.
        ServiceEventDispatcher.register(this);

    }

    public void initViews() {

        // Retry reissues the list request with the current pageNo and keyword.
        loadingControl = new LoadingHelper((FrameLayout) findViewById(R.id.container), new RetryListener() {
            @Override
            public void onRetry() {
                loadFacilitators();
            }
        }, false);
        // The loading view stays until a list response or any failure hides it.
        loadingControl.showLoading();
        refreshLayout = (BGARefreshLayout) findViewById(R.id.bgaRefreshLayout);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, true));
        refreshLayout.setDelegate(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // location is usually still null at this point, so the location callback pushes it to the
        // adapter later through setLocation.
        adapter = new FacilitatorAdapter(this, facilitators, location);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        searchEdit = (ClearEditText) findViewById(R.id.editText);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unlike the pull refresh, an empty box here resets the keyword to empty before
                // page 1 is reloaded.
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    keyword = searchEdit.getText().toString();
                } else {
                    keyword = "";
                }
                search(true);
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps focus in the box whenever its text becomes empty.
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    searchEdit.requestFocus();
                }
            }
        });
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.right).setOnClickListener(this);
    }

    public void search(boolean clear) {
        // Restarts from page 1 with the current keyword, whatever clear is, so onResponse replaces
        // the rows.
        pageNo = 1;
        loadFacilitators();
    }

    public void loadFacilitators() {
        // location can still be null when this runs from retry, search or refresh before the first
        // fix, or after locating failed; then no coordinates are sent.
        sendRequest(new FwsListRequest(pageNo, pageSize, keyword, "2", "", location == null ? new LatLng(0, 0) : location));
    }

    @Override
    public void onResponse(HttpRequest request, String result) throws Exception {
        super.onResponse(request, result);
        if (request instanceof FwsListRequest) {
            loadingControl.hideLoading();
            stopRefresh();
            FacilitatorListResponse response = new FacilitatorListResponse();
            response.parse(result);
            // Page 1 replaces the adapter's data and later pages append to it; the local list
            // follows the same rule by clearing first.
            if (pageNo == 1) {
                facilitators.clear();
                adapter.setData(response.getFacilitators());
            } else {
                adapter.addData(response.getFacilitators());
            }
            facilitators.addAll(response.getFacilitators());
            // An empty page ends paging; onBGARefreshLayoutBeginLoadingMore then returns false
            // without a request.
            hasMore = response.getFacilitators().size() == 0 ? false : true;
            findViewById(R.id.empty_layout).setVisibility(facilitators.size() == 0 ? View.VISIBLE : View.GONE);
        } else if (request instanceof FwsCollectRequest) {
            XmlResponseParser response = new XmlResponseParser();
            response.parse(result);
            showToast("已取消收藏");
            // Removes the row found by onCollect from the adapter and the local list, keeping the
            // two in step.
            adapter.removeItem(position);
            facilitators.remove(position);
            findViewById(R.id.empty_layout).setVisibility(facilitators.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFailure(HttpRequest request, Throwable error) {
        super.onFailure(request, error);
        // Any failed request hides the loading view, but only list failures end the pull states
        // and roll back pageNo.
        loadingControl.hideLoading();
        if (request instanceof FwsListRequest) {
            stopRefresh();
            // Example: a failure at pageNo 21 sets it back to 11.
            if (pageNo > 1)
                pageNo -= pageSize;
        }
    }

    public void stopRefresh() {
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        pageNo = 1;
        loadFacilitators();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (hasMore) {
            pageNo += pageSize;
            loadFacilitators();
        }
        return hasMore;
    }

    @Override
    public void onCollect(Facilitator f) {
        // Scans every row without breaking, so with duplicate seller names the last match wins; if
        // none matches, position keeps its old value.
        for (int i = 0; i < facilitators.size(); i++) {
            if (facilitators.get(i).getSellerName().equals(f.getSellerName())) {
                position = i;
            }
        }
        // The flag sent is derived from the logo field: "1" maps to "2", and any other value maps
        // to "1".
        sendRequest(new FwsCollectRequest(f.getSellerName(), f.getLogo().equals("1") ? "2" : "1"));
    }

    @Override
    public void onTitleClick(Facilitator f) {
        // Tapping the title dials the value held in licenseNo.
        DensityUtil.callPhone(this, f.getLicenseNo());
    }

    /**
     * 跳转服务商聊天
     */
    @Override
    public void onAction11Click(Facilitator f) {
        // Chat needs a non-empty banner value, passed as the user id; without one the provider is
        // reported as offline.
        if (!StringUtils.isEmpty(f.getBanner())) {
            startActivity(new Intent(this, Chat.class).putExtra("userId", f.getBanner()).putExtra("username", f.getSellerCode()));
        } else {
            showToast("该服务商不在线");
        }
    }

    @Override
    public void onAction13Click(Facilitator f) {
        startActivity(new Intent(this, Help.class).putExtra(Facilitator.class.getName(), f));
    }

    @Override
    public void onItemSelected(Facilitator f) {
        // Passes location to the detail screen even when it is still null.
        startActivity(new Intent(this, FacilitatorDetail.class).putExtra(Facilitator.class.getName(), f).putExtra(LatLng.class.getName(), location));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;

            case R.id.right:
                // Copies the rows into an ArrayList because putParcelableArrayListExtra requires
                // that type.
                ArrayList<Facilitator> tempList = new ArrayList<>();
                tempList.addAll(facilitators);
                startActivity(new Intent(this, ShowFacilitatorsOnMap.class).putParcelableArrayListExtra(Facilitator.class.getName(), tempList));
                break;
        }
    }

    @Override
    public void onFacilitatorChanged(Facilitator f) {
        // Unlike onCollect, this stops at the first seller-name match, only toggles the adapter's
        // collect state and sends no request; events for providers not on the list are ignored.
        for (int i = 0; i < facilitators.size(); i++) {
            if (facilitators.get(i).getSellerName().equals(f.getSellerName())) {
                position = i;
                adapter.toggleCollect(position);
                return;
            }
        }


    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location callback stops locating only when locating fails first, so locating is
        // stopped here along with unregistering from the dispatcher.
        AppManager.getInstance().stopLocation();
        ServiceEventDispatcher.unregister(this);
    }
}
