/*
 * Shows a paged list of group-buy goods for the hosting activity's current county and opens a
 * good's detail screen when its row is tapped. Every page is fetched with a TuangouListRequest and
 * parsed in onSuccess by a GroupBuyParser. The initial view setup, the retry button,
 * pull-to-refresh and re-showing the fragment all go through loadFirstPage, while scrolling to the
 * end goes through onLoadMore. Both set the shared firstPage flag before sending, and onSuccess
 * reads that flag to decide whether the response replaces the list or is appended to it.
 */
package com.selnovia.wanyemarket.ui.fragment2;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.net.request2.TuangouListRequest;
import com.selnovia.wanyemarket.net.response.account.GroupBuyParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodsTgAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.utils.LoadingControl.LoadingControl;
import com.selnovia.wanyemarket.utils.LoadingControl.RetryListener;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;
import org.cj.http.protocol.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class GiftsFragment extends BaseFragment implements AdapterView.OnItemClickListener
        , AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    AutoListView listView;
    GoodsTgAdapter adapter;
    LoadingControl loadingControl;
    int page = 1;
    int pageSize = 10;

    /**
     * Written by whichever request was sent last. onSuccess reads it to choose between clearing
     * the list and ending the refresh, or appending and ending the load-more.
     */
    boolean firstPage = true;
    /**
     * This list is handed to the adapter and is also indexed by onItemClick, so its order must
     * match the rows on screen.
     */
    List<Good> gifts = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gifts, container, false);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (AutoListView) view.findViewById(R.id.listView);
        adapter = new GoodsTgAdapter(getContext(), gifts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        // The retry callback reloads from page one, so a failed first load can be recovered
        // without recreating the fragment.
        loadingControl = new LoadingControl((ViewGroup) getView().findViewById(R.id.layout), new RetryListener() {
            @Override
            public void onRetry() {
                loadFirstPage();
            }
        });
        loadingControl.show();
        loadFirstPage();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again always reloads page one, which throws away any pages appended
        // before the fragment was hidden.
        if (!hidden) {
            loadFirstPage();
        }
    }
    @Override
    public void onSuccess(HttpRequest r, String res) throws Exception {
        super.onSuccess(r, res);
        if (r instanceof TuangouListRequest) {
            GroupBuyParser parser = new GroupBuyParser();
            parser.parse(res);
            // On a first-page response the old items are cleared before the addAll below, so a
            // refresh replaces the list instead of duplicating it.
            if (firstPage) {
                gifts.clear();
                listView.onRefreshComplete();
                loadingControl.hide();
            } else {
                // An empty later page is the only signal that the end has been reached; the list
                // is left as it is and a hint is shown.
                if (parser.getGoods().size() == 0) {
                    ((Base) getActivity()).showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
                }
                listView.onLoadComplete();
            }
            gifts.addAll(parser.getGoods());
            adapter.updateItems(gifts);
            // Only this response's item count is reported, not the running total. For example, a
            // page of 10 reports 10 and a final page of 3 reports 3.
            listView.setResultSize(parser.getGoods().size());
            // The empty placeholder depends on the whole accumulated list, so an empty later page
            // does not show it.
            getView().findViewById(R.id.layout_empty).setVisibility(gifts.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stops both the pull-refresh and the load-more indicators, then switches the loading control
     * to its empty state.
     */
    public void refreshVisibility() {
        listView.onRefreshComplete();
        listView.onLoadComplete();
        loadingControl.showEmpty();
    }

    public void loadFirstPage() {
        page = 1;
        firstPage = true;
        // Requests are sent with a fixed size of 10, matching pageSize.
        sendRequest(new TuangouListRequest(((Base) getActivity()).getCounty2().getId(), page, 10));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 opens nothing. Any other position n passes gifts[n-1], so tapping position 3
        // opens the good at index 2.
        if (position != 0)
            startActivity(new Intent(getActivity(), GoodsDetail.class).putExtra(Good.class.getName(), gifts.get(position - 1)));
    }
    @Override
    public void onLoadMore() {
        page += pageSize;
        firstPage = false;
        sendRequest(new TuangouListRequest(((Base) getActivity()).getCounty2().getId(), page, 10));
    }
    @Override
    public void onRefresh() {
        loadFirstPage();
    }
}
