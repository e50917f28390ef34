/*
 * Lists goods that can be bought with points, page by page, in an AutoListView. onRefresh and
 * onLoadMore each set the refreshing flag and pageIndex, then send PointsGoodsListRequest.
 * onResponse reads the flag to either replace or extend the shared goods list, which the adapter
 * displays. onFailure uses the same flag to undo a load-more step. Tapping an item opens
 * IntegralExplain with that Good.
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.request.points.PointsGoodsListRequest;
import com.selnovia.wanyemarket.response.goods.GoodListResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.IntegralExchangeAdapter;
import com.selnovia.wanyemarket.ui.web.IntegralExplain;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class IntegralExchange extends Base implements AdapterView.OnItemClickListener, AutoListView.OnRefreshListener,
        AutoListView.OnLoadListener {
    IntegralExchangeAdapter adapter;
    List<Good> goods = new ArrayList<>();
    /**
     * pageIndex moves in steps of pageSize, so the values sent are 1, 11, 21 and so on rather than
     * 1, 2, 3.
     */
    int pageIndex = 1, pageSize = 10;
    AutoListView listView;
    /**
     * True for a full reload and false for a load-more; it is set just before each request and
     * read when that request's reply or failure arrives.
     */
    boolean refreshing = true;

    @Override
    @SuppressLint("ResourceAsColor")
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.integral_exchange);
        listView = (AutoListView) findViewById(R.id.listView1);
        adapter = new IntegralExchangeAdapter(this, goods);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        ((ImageView) findViewById(R.id.empty_img)).setBackgroundResource(R.mipmap.y_07);
        ((TextView) findViewById(R.id.empty_textView1)).setText(getString(R.string.HINT_NO_ACTV));
        ((TextView) findViewById(R.id.empty_textView2)).setText(getString(R.string.HINT_WAIT_ACTV));
        // Loads the first page as a refresh.
        onRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_integral_exchange_list;
    }

    @Override
    public void onFailure(HttpRequest httpRequest, Throwable error) {
        super.onFailure(httpRequest, error);
        // A failed load-more keeps the pages already loaded and asks for the same page next time;
        // any other failure hides the list and shows the empty layout.
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
        if (!refreshing) {
            // Example: after loads at 1 and 11, a failing load at 21 sets pageIndex back to 11, so
            // the next load-more asks for 21 again.
            pageIndex -= pageSize;
            listView.onLoadComplete();
            // With goods already shown, the failure leaves the list visible; with none, it falls
            // through to the empty layout.
            if (goods.size() > 0) {
                return;
            }
        }
        findViewById(R.id.listView1).setVisibility(View.GONE);
        findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // the list view has a header row, so positions start at 1
        startActivity(new Intent(this, IntegralExplain.class).putExtra(Good.class.getSimpleName(), goods.get(position - 1)));
    }

    @Override
    public void onResponse(HttpRequest httpRequest, String result) throws Exception {
        super.onResponse(httpRequest, result);
        if (httpRequest instanceof PointsGoodsListRequest) {
            GoodListResponse response = new GoodListResponse();
            response.parse(result);
            // A refresh replaces the goods; a load-more appends the new page after those already
            // shown.
            if (refreshing) {
                goods.clear();
                listView.onRefreshComplete();
            } else {
                listView.onLoadComplete();
            }
            goods.addAll(response.getGoods());
            // The list view is told how many items this page returned.
            listView.setResultSize(response.getGoods().size());
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            // The list and the empty layout are toggled on the total count, so an empty later page
            // still leaves the list showing.
            findViewById(R.id.listView1).setVisibility(goods.size() == 0 ? View.GONE : View.VISIBLE);
            findViewById(R.id.empty_layout).setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        pageIndex += pageSize;
        sendRequest(new PointsGoodsListRequest(getUser2(), "", pageIndex), -1);
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        pageIndex = 1;
        sendRequest(new PointsGoodsListRequest(getUser2(), "", pageIndex), -1);
    }

}
