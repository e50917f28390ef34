/*
 * Paged grid of the goods in one activity whose id arrives in the "huodong_id" intent extra. The
 * callbacks share three fields: page, isRefreshing and hasMore. loadFirstPage and pull-down
 * refresh reset page to 1 and mark a refresh, so onResult clears the list before appending.
 * Load-more clears isRefreshing and advances page, so onResult appends and ends the load-more
 * indicator. Each reply sets hasMore from whether it was a full page, and that decides whether the
 * next load-more sends anything.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.net.request2.ActivityListRequest;
import com.selnovia.wanyemarket.net.response.account.GoodListParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodsGridAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class ActivityGoods extends Base implements AdapterView.OnItemClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {

    BGARefreshLayout refreshLayout;
    LinearLayout loadingLayout;
    GridView     gridView;

    GoodsGridAdapter adapter;

    List<Good> goods = new ArrayList<>();

    /**
     * Value sent as the page parameter; starts at 1 and is reset by loadFirstPage.
     */
    int page = 1;

    int pageSize = 10;

    /**
     * Tells onResult whether a reply belongs to a first-page load (clear and end refreshing) or to
     * load-more (append and end loading).
     */
    boolean isRefreshing = true;
    boolean hasMore      = true;

    private String activityId;

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);


        setBackNavigation();
        // Default title, replaced below when a non-empty "name" extra is present.
        setToolbarTitle("优惠活动");


        // If the extra is missing this is null, and it is passed unchanged into every
        // ActivityListRequest.
        activityId = getIntent().getStringExtra("huodong_id");

        String name = getIntent().getStringExtra("name");

        if(!TextUtils.isEmpty(name)){
            setToolbarTitle(name);
        }

        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_scrollview_refresh);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

        gridView = (GridView) findViewById(R.id.gridView1);

        adapter = new GoodsGridAdapter(this, goods);
        gridView.setAdapter(adapter);


        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, true));
        refreshLayout.setDelegate(this);

        gridView.setOnItemClickListener(this);

        loadFirstPage();

    }

    @Override
    public int getLayoutId() {
        return  R.layout.activity_goods;
    }


    @Override
    public void onResult(HttpRequest request, String response) throws Exception {
        super.onResult(request, response);

        MyApplication.getInstance().getLogger().log(response);

        if (request instanceof ActivityListRequest) {

           GoodListParser parser = new GoodListParser();
           parser.parse(response);

            // isRefreshing was set by whichever request was sent last, and that decides how this
            // reply is handled.
            if (isRefreshing) {

                goods.clear();
                refreshLayout.endRefreshing();

            } else {

                // The toast shows only for an empty load-more page; an empty first page shows the
                // empty layout instead.
                if (parser.getGoods().size() == 0) {
                    showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
                }

                refreshLayout.endLoadingMore();

            }

            goods.addAll(parser.getGoods());
            adapter.updateItems(goods);


            // Example: with pageSize 10, a reply of 7 goods sets hasMore to false and a reply of
            // 10 sets it to true. If 10 was the last of them, the next load-more gets an empty
            // page and the toast.
            if (parser.getGoods().size() < pageSize) {
                hasMore = false;
            } else {
                hasMore = true;
            }

            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            findViewById(R.id.empty_layout).setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
        }

    }


    public void loadFirstPage() {
        page = 1;
        isRefreshing= true;
        // First-page requests pass R.string.wait to sendRequest, while load-more requests use the
        // one-argument form.
        sendRequest(new ActivityListRequest(activityId,getCountyId(),page,pageSize),R.string.wait);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadFirstPage();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        if(hasMore) {
            isRefreshing = false;
            // With pageSize 10, page goes 1, then 11, then 21 on successive load-mores.
            page += pageSize;
            sendRequest(new ActivityListRequest(activityId,getCountyId(),page,pageSize));
        }

        // The return value tells the layout whether a load-more request was sent.
        return hasMore;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Grid positions map directly to goods indexes because this grid has no header row.
        startActivity(new Intent(this, GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position)));

    }
}
