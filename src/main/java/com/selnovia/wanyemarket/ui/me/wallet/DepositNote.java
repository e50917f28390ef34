/*
 * Shows the user's withdrawal records as a paged list fetched with ExchangeTxListRequest, handled
 * the same way as BalanceNote. onRefresh and onLoadMore set the shared page and refreshing fields,
 * and onResult uses refreshing to decide whether to replace or extend items. Loading starts in
 * onResume instead of initView, so the list reloads from page 1 every time the screen returns to
 * the foreground. Tapping a record passes the record object itself to the detail screen along with
 * "source=2&".
 */
package com.selnovia.wanyemarket.ui.me.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.wallet.request.ExchangeTxListRequest;
import com.selnovia.wanyemarket.net.response.wallet.DepositDetailListProtocol;
import com.selnovia.wanyemarket.bean.DepositDetail;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.DepositDetailAdapter;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 提现记录
 */
public class DepositNote extends Base implements AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    AutoListView listView;

    /**
     * Backing list handed to the adapter; onResult changes it in place.
     */
    List<DepositDetail> items = new ArrayList<>();
    DepositDetailAdapter adapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.bt_deposit_note);
        listView = (AutoListView) findViewById(R.id.listView);
        adapter = new DepositDetailAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        // No request is sent here; onResume sends the first one.
        listView.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_wallet_deposit_note;
    }

    @Override
    public void onResult(HttpRequest request, String data) throws Exception {
        super.onResult(request, data);
        if (request instanceof ExchangeTxListRequest) {
            DepositDetailListProtocol res = new DepositDetailListProtocol();
            res.parse(data);
            // refreshing holds whatever the last call to onRefresh or onLoadMore set.
            if (refreshing) {
                items.clear();
                listView.onRefreshComplete();
            } else {
                listView.onLoadComplete();
            }
            items.addAll(res.getDepositDetails());
            adapter.updateItems(items);
            // Reports only the count of the page just received.
            listView.setResultSize(res.getDepositDetails().size());
            findViewById(R.id.empty_layout).setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            listView.setVisibility(items.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts again from page 1 and replaces the list, including after returning
        // from a record's detail screen.
        onRefresh();
    }

    int page = 1;
    int pageSize = 10; // 一页显示的个数
    boolean refreshing = true; // 判断是否是刷新

    @Override
    public void onLoadMore() {
        refreshing = false;
        page += pageSize;
        sendRequest(new ExchangeTxListRequest(page), -1);
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        page = 1;
        sendRequest(new ExchangeTxListRequest(page), -1);

    }

    @Override
    public void onItemClick(AdapterView<?> view, View _view, int position, long id) {
        // Indexes items at position - 1 and stores the whole record as an extra, keyed by the
        // DepositDetail class name.
        startActivity(new Intent(this, com.selnovia.wanyemarket.ui.web.DepositDetail.class).putExtra(DepositDetail.class.getName(), items.get(position - 1)).putExtra("url", "source=2&"));
    }
}
