/*
 * Shows a paged grid of special-price goods for the current county, using TejiaRequest, inside a
 * pull-to-refresh layout. A refresh resets to the first page and replaces the list, while
 * load-more appends the next page. isRefreshing, set by whichever call sent the last request,
 * tells onResponse whether to clear or append. hasMore, worked out from the size of each reply,
 * decides whether load-more sends anything. A tap on a cell opens that good's detail screen.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request2.TejiaRequest;
import com.selnovia.wanyemarket.net.response.account.GoodParser;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodsGridAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class SpecialGoods extends Base implements AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate{

    BGARefreshLayout refreshLayout;
    LinearLayout loadingLayout;
    MyGridView gridView;

    GoodsGridAdapter goodsAdapter;
    List<Good> goods = new ArrayList<>();
    /**
     * This value is sent as the request's position. It is reset to 1 on refresh and grows by
     * pageSize on each load-more, so the sequence runs 1, 11, 21.
     */
    int pageIndex = 1;
    int pageSize = 10;
    boolean isRefreshing = true;
    boolean hasMore = true;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.special_price);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_scrollview_refresh);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        gridView = (MyGridView) findViewById(R.id.gridView);

        goodsAdapter = new GoodsGridAdapter(this, goods);
        gridView.setAdapter(goodsAdapter);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, true));
        refreshLayout.setDelegate(this);
        gridView.setOnItemClickListener(this);
        loadGoods();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_specialgoods;
    }


    @Override
    public void onResponse(HttpRequest request, String response) throws Exception {
        super.onResponse(request, response);
        MyApplication.getInstance().getLogger().log(response);
        if (request instanceof TejiaRequest) {
            GoodParser protocol = new GoodParser();
            protocol.parse(response);
            // A refresh clears the old items before appending. A load-more that returns nothing
            // shows the "no more goods" toast.
            if (isRefreshing) {
                goods.clear();
                refreshLayout.endRefreshing();
            } else {
                if (protocol.getGoods().size() == 0) {
                    showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
                }
                refreshLayout.endLoadingMore();
            }
            goods.addAll(protocol.getGoods());
            goodsAdapter.updateItems(goods);
            // A reply shorter than 10 items is treated as the last page. Example: 7 items set
            // hasMore to false, and later load-more gestures send no request.
            if (protocol.getGoods().size() < 10)
                hasMore = false;
            else
                hasMore = true;

            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            // The empty view depends on the total accumulated list, not on this reply alone.
            findViewById(R.id.empty_layout).setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }


    public void loadGoods() {
        pageIndex = 1;
        isRefreshing = true;
        sendRequestWithRes(new TejiaRequest(getCountyId(), pageIndex, pageSize), R.string.wait);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadGoods();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Without more pages, no request is sent and isRefreshing and pageIndex stay unchanged.
        if (hasMore) {
            isRefreshing = false;
            pageIndex += pageSize;
            sendRequest(new TejiaRequest(getCountyId(), pageIndex, pageSize));
        }
        // The return value reports whether a load was started.
        return hasMore;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the tapped Good to GoodsDetail under its class-name key; the position indexes the
        // same list the adapter shows.
        startActivity(new Intent(this, GoodsDetail.class)
                .putExtra(Good.class.getName(), goods.get(position)));
    }
}
