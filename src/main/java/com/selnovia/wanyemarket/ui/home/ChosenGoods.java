/*
 * Shows a paged list of recommended goods for the current county, fetched with
 * IndexRecommendRequest, and lets the user open a good's detail or add it to the cart.
 * Pull-to-refresh and load-more from AutoListView both go through the page, pageSize and isRefresh
 * fields. handleResponse reads isRefresh to decide whether the parsed goods replace the list or
 * are appended to it. Cart additions arrive as handler messages and produce a CartSubmitRequest,
 * whose response only shows a toast.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request2.IndexRecommendRequest;
import com.selnovia.wanyemarket.net.response.account.GoodListParser;
import com.selnovia.wanyemarket.request.shop.CartSubmitRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodsListAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class ChosenGoods extends Base implements AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    AutoListView listView;
    GoodsListAdapter adapter;
    List<Good> goods = new ArrayList<>();

    int page = 1;
    int pageSize = 10;
    boolean isRefresh = true;
    /**
     * The adapter is handed this handler. A message with what 21 must carry a Good in obj, and
     * that good is added to the cart for the current county; other what values are consumed and
     * ignored.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Good good = (Good) msg.obj;
            switch (msg.what) {
                case 21:
                    sendRequestWithRes(new CartSubmitRequest(good, getCountyId()), -1);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.chose_goods);
        listView = (AutoListView) findViewById(R.id.listView);

        adapter = new GoodsListAdapter(this, goods, handler);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);

        onRefresh();

    }

    @Override
    public void handleResponse(HttpRequest request, String url) throws Exception {
        super.handleResponse(request, url);
        MyApplication.getAppInstance().getLogger().log(url);
        if (request instanceof IndexRecommendRequest) {
            GoodListParser parser = new GoodListParser();
            parser.parseXml(url);

            // On refresh the old rows are dropped before appending, so the list then holds only
            // the first page. On load-more, an empty page shows a no-more-goods toast and adds
            // nothing.
            if (isRefresh) {
                goods.clear();
                listView.onRefreshComplete();
            } else {
                if (parser.getGoods().size() == 0) {
                    showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
                }
                listView.onLoadComplete();
            }

            goods.addAll(parser.getGoods());
            adapter.updateItems(goods);
            listView.setResultSize(parser.getGoods().size());
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            // The loading layout is always hidden once a reply arrives, and the empty layout shows
            // only when the combined list has no goods.
            findViewById(R.id.empty_layout).setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);

        } else if (request instanceof CartSubmitRequest) {
            XmlResponseParser parser = new XmlResponseParser();
            parser.parseXml(url);
            showToastRes(true, R.string.HINT_ADD_TROLLEY);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_chosengoods;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is shifted down by one before indexing goods, so list row 1 opens
        // goods.get(0).
        startActivity(new Intent(this, GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position - 1)));
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // page moves forward by pageSize, not by one, so with size 10 successive loads request
        // page 11, 21, 31.
        page += pageSize;
        sendRequestWithRes(new IndexRecommendRequest(getCountyId(), page, pageSize), -1);
    }

    @Override
    public void onRefresh() {
        // Setting isRefresh before the request tells handleResponse to clear the list when this
        // reply arrives, and the reset page makes the next load-more ask for 11.
        isRefresh = true;
        page = 1;
        sendRequestWithRes(new IndexRecommendRequest(getCountyId(), page, pageSize), -1);
    }
}
