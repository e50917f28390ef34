/*
 * Shows the user's balance entries as a paged list fetched with ExchangeListRequest. initView
 * connects the AutoListView's refresh, load-more and item-click callbacks to this activity and
 * requests the first page. onRefresh and onLoadMore set the shared page and refreshing fields
 * before sending, and onResult reads refreshing to decide whether to replace or extend balances.
 * Tapping an entry opens a deposit detail screen for entries of type 4 and a web page for all
 * others.
 */
package com.selnovia.wanyemarket.ui.me.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.wallet.request.ExchangeListRequest;
import com.selnovia.wanyemarket.net.response.wallet.BalanceListProtocol;
import com.selnovia.wanyemarket.bean.Balance;
import com.selnovia.wanyemarket.bean.DepositDetail;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.BalanceAdapter;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 余额明细
 */
public class BalanceNote extends Base implements AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    AutoListView listView;

    /**
     * Backing list handed to the adapter; onResult clears it and appends to it in place.
     */
    List<Balance> balances = new ArrayList<>();
    BalanceAdapter adapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.bt_balance_note);
        listView = (AutoListView) findViewById(R.id.listView);
        adapter = new BalanceAdapter(this, balances);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        // Sends the first page request as soon as the view is built.
        onRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_wallet_deposit_note;
    }

    @Override
    public void onResult(HttpRequest request, String data) throws Exception {
        super.onResult(request, data);
        if (request instanceof ExchangeListRequest) {
            BalanceListProtocol res = new BalanceListProtocol();
            res.parse(data);
            // refreshing holds whatever the last call to onRefresh or onLoadMore set; on a refresh
            // the old entries are dropped before the new page is added.
            if (refreshing) {
                balances.clear();
                listView.onRefreshComplete();
            } else {
                listView.onLoadComplete();
            }
            balances.addAll(res.getBalances());
            adapter.updateItems(balances);
            // Reports only the count of the page just received, not the accumulated total.
            listView.setResultSize(res.getBalances().size());
            // An empty list shows the empty layout and hides the list; the loading layout is
            // hidden after every response.
            findViewById(R.id.empty_layout).setVisibility(balances.size() == 0 ? View.VISIBLE : View.GONE);
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            listView.setVisibility(balances.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Starts at 1 and is reset to 1 by onRefresh.
     */
    int page = 1;
    int pageSize = 10; // 一页显示的个数
    boolean refreshing = true; // 判断是否是刷新

    @Override
    public void onLoadMore() {
        refreshing = false;
        page += pageSize;
        sendRequest(new ExchangeListRequest(page), -1);
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        page = 1;
        sendRequest(new ExchangeListRequest(page), -1);

    }

    @Override
    public void onItemClick(AdapterView<?> view, View _view, int position, long id) {
        // Indexes balances at position - 1, so list position 1 maps to the first entry; a type 4
        // entry gets a new DepositDetail that carries only its id and ex_sum.
        if (balances.get(position - 1).getType() == 4) {
            DepositDetail deposit_detail = new DepositDetail();
            deposit_detail.setId(balances.get(position - 1).getId());
            deposit_detail.setEx_sum(balances.get(position - 1).getEx_sum());
            startActivity(new Intent(this, com.selnovia.wanyemarket.ui.web.DepositDetail.class).putExtra(DepositDetail.class.getName(), deposit_detail).putExtra("url", "source=1&"));
        } else {
            // Every other entry opens IBrowser with a relative page name, the entry id as a query
            // parameter and a trailing "&".
            startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "余额明细").putExtra("URL", "yh_qianbao_exchange_info_1_0.html?id=" + balances.get(position - 1).getId() + "&"));
        }
    }
}
