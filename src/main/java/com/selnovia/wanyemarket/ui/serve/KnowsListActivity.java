/*
 * Shows a searchable, paged list of Knows items fetched with KnowledgeCourseRequest. onInit wires
 * the search box and the pull-to-refresh layout, then loads the first page. Pull-down, a search
 * submit and load-more all end in loadKnows, which sends the current pageNo and keyword.
 * onResponse merges each page into knowsList, which the adapter also holds, and onFailure winds
 * pageNo back so a failed load-more asks for the same page again.
 */
package com.selnovia.wanyemarket.ui.serve;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.fws.KnowledgeCourseRequest;
import com.selnovia.wanyemarket.bean.Knows;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.KnowsAdapter;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.net.response2.KnowListResponse;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class KnowsListActivity extends Base implements BGARefreshLayout.BGARefreshLayoutDelegate {
    RecyclerView recyclerView;
    BGARefreshLayout refreshLayout;
    /**
     * Backing list shared with the adapter; page 1 responses replace its contents and later pages
     * are appended.
     */
    List<Knows> knowsList = new ArrayList<>();
    KnowsAdapter adapter;
    /**
     * Advanced by pageSize, not by one, on each load-more: 1, 11, 21. onFailure subtracts pageSize
     * again whenever it is above 1.
     */
    int pageNo = 1;
    int pageSize = 10;
    Knows knows;
    EditText searchEdit;
    String keyword = "";
    /**
     * Set false when a response brings zero items; load-more then sends no request and reports
     * that nothing more is coming.
     */
    boolean hasMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_serve_konws;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {

        super.onInit(savedInstanceState);

        setBackNavigation();
        searchEdit = (EditText) findViewById(R.id.editText1);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty box is ignored, so the previous keyword stays in effect until a
                // non-empty one is submitted.
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    keyword = searchEdit.getText().toString();
                    refreshData();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        setToolbarTitle("大象头条");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.bgaRefreshLayout);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, true));
        refreshLayout.setDelegate(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Lets the pool keep up to 10 recycled views of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new KnowsAdapter(this, knowsList);
        recyclerView.setAdapter(adapter);
        loadKnows();
    }

    public void refreshData() {
        pageNo = 1;
        loadKnows();
    }

    public void loadKnows() {
        sendRequest(new KnowledgeCourseRequest(pageNo, pageSize, "", keyword));
    }

    @Override
    public void onResponse(HttpRequest request, String result) throws Exception {
        super.onResponse(request, result);
        if (request instanceof KnowledgeCourseRequest) {
            KnowListResponse response = new KnowListResponse();
            response.parse(result);
            // Page 1 comes from the first load, a refresh or a search, so the old rows are dropped
            // before the new ones are added.
            if (pageNo == 1) {
                knowsList.clear();
            }
            knowsList.addAll(response.getKnows());
            adapter.setData(knowsList);
            // Both states are ended because the same request serves pull-down and load-more.
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
            hasMore = response.getKnows().size() == 0 ? false : true;
            findViewById(R.id.tv_empty).setVisibility(knowsList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFailure(HttpRequest request, Throwable error) {
        super.onFailure(request, error);
        if (request instanceof KnowledgeCourseRequest) {
            if (pageNo > 1) {
                // Example: a failed load at pageNo 11 returns it to 1, so the next load-more asks
                // for 11 again.
                pageNo -= pageSize;
            }
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refreshData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (hasMore) {
            pageNo += pageSize;
            loadKnows();
        }
        // Returning false tells the layout that no loading was started.
        return hasMore;
    }
}
