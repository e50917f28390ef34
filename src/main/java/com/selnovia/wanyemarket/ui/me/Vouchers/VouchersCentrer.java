/*
 * Lists claimable vouchers for the current city in an AutoListView with pull-to-refresh and
 * load-more, and lets the user claim one or open the goods it is limited to. A claim starts from
 * handler message 111 sent by the adapter. It is only sent while stock remains and the user's
 * claimed count is below their limit. After a successful claim, the row's claimed count is bumped
 * locally and result 111 is set, which tells MyVouchers to reload. A row tap follows the same
 * category and product lookup as MyVouchers.openVoucher.
 */
package com.selnovia.wanyemarket.ui.me.Vouchers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.data.TypeDao;
import com.selnovia.wanyemarket.request.voucher.VouchersListRequest;
import com.selnovia.wanyemarket.request.voucher.VouchersGetRequest;
import com.selnovia.wanyemarket.voucher.VoucherListProtocol;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.bean.Vouchers;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.VoucherGetAdapter;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.MyApplication;
import org.cj.http.protocol.HttpRequest;

/**
 * 领取优惠券
 */

public class VouchersCentrer extends Base implements AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    AutoListView listView;
    List<Vouchers> vouchersList = new ArrayList<Vouchers>();
    VoucherGetAdapter adapter;
    int page = 1;
    int pageSize = 10;
    boolean isRefresh = true;
    /**
     * Row index of the voucher whose claim is in flight, written by markSelectedPosition and read
     * when VouchersGetRequest returns. -1 means no row has been marked yet.
     */
    int selectedPosition = -1;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.vouchers_get);
        listView = (AutoListView) findViewById(R.id.listView);
        adapter = new VoucherGetAdapter(this, vouchersList, handler);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        // The list view is given the page size to compare against each result size passed through
        // setResultSize.
        listView.setPageSize(pageSize);
        listView.setOnItemClickListener(this);

        // The first page is requested right away by calling the refresh callback directly.
        onRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_vouchers_cent;
    }

    @Override
    public void onDataLoaded(HttpRequest request, String data) throws Exception {
        super.onDataLoaded(request, data);
        if (request instanceof VouchersListRequest) {
            VoucherListProtocol voucherListWithSums = new VoucherListProtocol();
            voucherListWithSums.parse(data);
            // A refresh replaces the rows and closes the refresh header. A load-more appends and
            // closes the load footer.
            if (isRefresh) {
                vouchersList.clear();
                listView.onRefreshComplete();
            } else {
                listView.onLoadComplete();
            }
            vouchersList.addAll(voucherListWithSums.getVouchers());
            adapter.updateItems(vouchersList);

            listView.setResultSize( voucherListWithSums.getVouchers().size());

            findViewById(R.id.empty_layout).setVisibility(vouchersList.size() == 0 ? View.VISIBLE : View.GONE);
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
        } else if (request instanceof VouchersGetRequest) {
            // The claim response is parsed before any local change, so a parse that throws leaves
            // the counts and the result code untouched.
            new XmlResponseParser().parse(data);
            if (selectedPosition != -1) {
                // user_get_sum is stored as a string. It is parsed, incremented and written back,
                // for example "1" becomes "2", so the next claim check sees the new count.
                vouchersList.get(selectedPosition).setUser_get_sum(String.valueOf(Integer.parseInt(vouchersList.get(selectedPosition).getUser_get_sum()) + 1));
                adapter.updateItems(vouchersList);
            }

            showToast(true,
                    "已领取");

            // MyVouchers reloads its list only when it receives this result code.
            setResult(111);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        sendRequest(new VouchersListRequest(page, getCity().getId()));
    }

    @Override
    public void onLoadMore() {
        // Paging matches MyVouchers: page goes 1, 11, 21 and is sent as the request's first
        // argument.
        page = page + pageSize;
        isRefresh = false;
        sendRequest(new VouchersListRequest(page, getCity().getId()));
    }

    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Vouchers vouchers = (Vouchers) msg.obj;
            switch (msg.what) {
                //领取代金券
                case 111:
                    // Claims need remaining stock, and user_limit_sum greater than user_get_sum.
                    // Both are parsed with Integer.parseInt, so non-numeric values throw.
                    if (vouchers.getSurplus() > 0) {
                        MyApplication.getInstance().getLogger().log("||user_limit_sum == " + vouchers.getUser_limit_sum() + "--" + "user_get_sum == " + vouchers.getUser_get_sum());
                        if (Integer.parseInt(vouchers.getUser_limit_sum()) > Integer.parseInt(vouchers.getUser_get_sum())) {
                            markSelectedPosition(vouchers);
                            sendRequest(new VouchersGetRequest(vouchers.getId(), getCity().getId()));
                        }
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * If several rows share the id, the last one wins. If none match, selectedPosition keeps its
     * previous value.
     */
    public void markSelectedPosition(Vouchers v) {
        for (int i = 0; i < vouchersList.size(); i++) {
            if (v.getId().equals(vouchersList.get(i).getId())) {
                selectedPosition = i;
                MyApplication.getInstance().getLogger().log("index == " + i);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row position is shifted down by one before indexing vouchersList. Only statuses 0
        // to 3 respond to a tap.
        if (vouchersList.get(position - 1).getStatus() == 0 || vouchersList.get(position - 1).getStatus() == 1 || vouchersList.get(position - 1).getStatus() == 2 || vouchersList.get(position - 1).getStatus() == 3) {
            // A category id is matched first at the top level, then among subcategories. A
            // product-limited voucher opens GoodsDetail instead.
            if (vouchersList.get(position - 1).getLimit_good_type() != 1) {//则跳到搜索列表页面
                Type type = new Type();
                String typeId = vouchersList.get(position - 1).getLimit_goods_id();
                List<Type> types = TypeDao.loadTypes(this);
                for (int i = 0; i < types.size(); i++) {   //一级分类
                    if (typeId.equals(types.get(i).getId())) {
                        type.setId(typeId);
                        type.setName(vouchersList.get(position - 1).getLimit_goods());
                        startActivity(new Intent(this, FilterSearch.class).putExtra(Type.class.getSimpleName(), type).putExtra("index", i).putExtra("type", "1"));
                        return;
                    }
                }

                for (int i = 0; i < types.size(); i++) {   //一级分类

                    Type t = types.get(i);
                    for (int j = 0; j < t.getClasses().size(); j++) {   //二级分类
                        Type.Class_ class_ = t.getClasses().get(j);
                        if (class_.getId().equals(typeId)) {
                            type.setId(t.getId());
                            type.setName(vouchersList.get(position - 1).getLimit_goods());
                            type.getClass_().setId(typeId);
                            type.getClass_().setName(class_.getName());
                            startActivity(new Intent(this, FilterSearch.class).putExtra(Type.class.getSimpleName(), type).putExtra("index", i).putExtra("index_type2", j).putExtra("type", "2"));
                            return;
                        }
                    }
                }

            } else {//则跳到商品详情
                startActivity(new Intent(this, GoodsDetail.class).putExtra("goods_id", vouchersList.get(position - 1).getLimit_goods_id()));
            }
        }
    }
}
