/*
 * Shows the user's own vouchers in three tabs (usable, expired, used) and lets a tap open the
 * goods or category a voucher is limited to. Checking a tab sets filterType and calls the refresh
 * callback, which resets paging and sends a VouchersListStatusRequest. onDataLoaded then replaces
 * or extends the shared vouchers list, sets hasMore, and updates the tab counts and empty view.
 * Rows come in through onItemClick or through the adapter's handler message 10, and both end in
 * openVoucher. Returning from VouchersCentrer with result code 111 starts a fresh refresh.
 */
package com.selnovia.wanyemarket.ui.me.Vouchers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.bean.Vouchers;
import com.selnovia.wanyemarket.data.TypeDao;
import com.selnovia.wanyemarket.request.voucher.VouchersListStatusRequest;
import com.selnovia.wanyemarket.voucher.VoucherListWithSums;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.VoucherAdapter;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 我的优惠券
 **/
public class MyVouchers extends Base implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    LinearLayout contentLayout;
    BGARefreshLayout refreshLayout;
    MyListView listView;
    /**
     * The same list object is handed to the adapter and later refilled in place, so it is cleared
     * and appended to rather than replaced.
     */
    List<Vouchers> vouchers = new ArrayList<Vouchers>();
    VoucherAdapter adapter;
    /**
     * page is 1 on refresh and grows by pageSize on each load-more. A page shorter than pageSize
     * also marks the end of the data.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * Set by the refresh and load-more callbacks before each request, and read in onDataLoaded to
     * decide whether to clear the list or append to it.
     */
    boolean isRefresh = true;

    boolean initialLoad = true;
    /**
     * Becomes false when a page comes back with fewer than pageSize items. Load-more then sends
     * nothing until the next refresh sets it back to true.
     */
    boolean hasMore = true;
    /**
     * Footer line shown under the list only on the expired and used tabs, once the last page has
     * arrived.
     */
    TextView hintText;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.tx_vouchers);
        setRightButton(R.string.tx_use_tro);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_scrollview_refresh);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        // Pull-to-refresh and load-more gestures come back to this activity through the two
        // BGARefreshLayout callbacks at the end of the class.
        refreshLayout.setDelegate(this);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        radioGroup.setOnCheckedChangeListener(this);
        // Checking radio0 here fires onCheckedChanged, which sets filterType to 0 and sends the
        // first page request. There is no separate initial load.
        radioGroup.check(R.id.radio0);

        usableRadio =  (RadioButton)findViewById(R.id.radio0);
        expiredRadio = (RadioButton)findViewById(R.id.radio1);
        usedRadio =  (RadioButton)findViewById(R.id.radio2);
        hintText = (TextView)findViewById(R.id.textView1);

        listView = (MyListView) findViewById(R.id.listView);
        // handler is a field initializer, so it already exists when initView runs. The adapter can
        // therefore post message 10 back to openVoucher.
        adapter = new VoucherAdapter(this, vouchers, handler);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        ((ImageView)findViewById(R.id.empty_img)).setImageResource(R.mipmap.wallet_base_coupon_empty);
        ((TextView)findViewById(R.id.empty_textView1)).setText(getResources().getString(R.string.tx_no_voucher));

        // Opens VouchersCentrer for a result, so that vouchers claimed there show up here when the
        // user returns.
        findViewById(R.id.button1).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_vouchers_myvouchers;
    }

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "使用说明").putExtra("URL", "vouchers_use_explain_1_0.html?"));
    }

    RadioGroup radioGroup;
    RadioButton usableRadio, expiredRadio, usedRadio;
    /**
     * Status code sent with every list request: 0 for the usable tab, 4 for expired, 5 for used.
     * onDataLoaded also reads it to pick the footer text.
     */
    int filterType = 0;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio0:
                filterType = 0;
                break;
            case R.id.radio1:
                filterType = 4;
                break;
            case R.id.radio2:
                filterType = 5;
                break;
        }
        // Any tab switch restarts from page 1 with the new filterType, so rows from different tabs
        // are never mixed.
        onBGARefreshLayoutBeginRefreshing(refreshLayout);
    }

    @Override
    public void onDataLoaded(HttpRequest request, String data) throws Exception {
        super.onDataLoaded(request, data);
        if (request instanceof VouchersListStatusRequest) {
            VoucherListWithSums voucherListWithSums = new VoucherListWithSums();
            voucherListWithSums.parse(data);
            // A refresh drops the old rows and closes the refresh header. A load-more keeps the
            // rows and closes the loading footer.
            if (isRefresh) {
                vouchers.clear();
                refreshLayout.endRefreshing();
            } else
                refreshLayout.endLoadingMore();
            vouchers.addAll(voucherListWithSums.getVouchers());
            adapter.updateItems(vouchers);

            // A short page, for example 7 items with pageSize 10, means no more data. On a full
            // page of 10, hasMore stays true and the footer stays hidden.
            if (voucherListWithSums.getVouchers().size() < pageSize) {
                hasMore = false;
                if (filterType==4) {
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText("----    以上是近期已过期代金券   ----");
                }else if (filterType==5) {
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText("----    以上是近期已使用代金券   ----");
                }else
                    hintText.setVisibility(View.GONE);
            }else {
                hasMore = true;
                hintText.setVisibility(View.GONE);
            }

            // Each tab label gets the server count appended, for example "可使用(3)". An empty count
            // leaves the label as it was.
            if (!TextUtils.isEmpty(voucherListWithSums.getUseSum()))
                usableRadio.setText("可使用(" + voucherListWithSums.getUseSum() + ")");

            if (!TextUtils.isEmpty(voucherListWithSums.getOverdueSum()))
                expiredRadio.setText("过期停用(" + voucherListWithSums.getOverdueSum() + ")");

            if (!TextUtils.isEmpty(voucherListWithSums.getUsedSum()))
                usedRadio.setText("已使用(" + voucherListWithSums.getUsedSum() + ")");

            // The empty view follows the whole accumulated list, not just the latest page. The
            // loading layout is hidden after the first response of either kind.
            findViewById(R.id.empty_layout).setVisibility(vouchers.size() == 0 ? View.VISIBLE : View.GONE);
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                startActivityForResult(new Intent(this, VouchersCentrer.class), 111);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // VouchersCentrer calls setResult(111) after a successful claim. Only that code triggers a
        // reload, so backing out without claiming leaves the list as it is.
        if (resultCode == 111) {
            onBGARefreshLayoutBeginRefreshing(refreshLayout);
        }
    }

    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.obj is cast to Vouchers before the switch runs, so any message sent here must
            // carry a Vouchers object or null.
            Vouchers v = (Vouchers) msg.obj;
            switch (msg.what) {
                //使用代金券
                case 10:
                    openVoucher(v);
                    break;
            }
            return true;
        }
    });

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openVoucher(vouchers.get(position));
    }

    /**
     * 打开代金券
     *
     * @param voucher 代金券
     */
    public void openVoucher(Vouchers voucher) {
        // Only statuses 0 to 3 lead anywhere. Any other status makes the tap do nothing.
        if (voucher.getStatus() == 0 || voucher.getStatus() == 1 || voucher.getStatus() == 2 || voucher.getStatus() == 3) {
            // For vouchers not limited to a single product, limit_goods_id holds a category id. It
            // is searched first among top-level categories and then among their subcategories.
            if (voucher.getLimit_good_type() != 1) {//则跳到搜索列表页面
                Type type = new Type();
                String typeId = voucher.getLimit_goods_id();

                // The category tree is read through TypeDao on every tap. The index i passed on to
                // FilterSearch is the position in this list.
                List<Type> types = TypeDao.loadTypes(this);
                for (int i = 0; i < types.size(); i++) {   //一级分类
                    // A top-level match opens FilterSearch with type "1" and only the top-level
                    // index.
                    if (typeId.equals(types.get(i).getId())) {
                        type.setId(typeId);
                        type.setName(voucher.getLimit_goods());
                        startActivity(new Intent(MyVouchers.this, FilterSearch.class).putExtra(Type.class.getSimpleName(), type).putExtra("index", i).putExtra("type", "1"));
                        return;
                    }
                }

                // This second pass runs only when no top-level id matched. A subcategory match
                // sends its parent's id plus both indexes, with type "2". If nothing matches at
                // all, no screen opens.
                for (int i = 0; i < types.size(); i++) {   //一级分类

                    Type t = types.get(i);
                    for (int j = 0; j < t.getClasses().size(); j++) {   //二级分类
                        Type.Class_ class_ = t.getClasses().get(j);
                        if (class_.getId().equals(typeId)) {
                            type.setId(t.getId());
                            type.setName(voucher.getLimit_goods());
                            type.getClass_().setId(typeId);
                            type.getClass_().setName(class_.getName());
                            startActivity(new Intent(MyVouchers.this, FilterSearch.class).putExtra(Type.class.getSimpleName(), type).putExtra("index", i).putExtra("index_type2", j).putExtra("type", "2"));
                            return;
                        }
                    }
                }

            } else {//则跳到商品详情
                // limit_good_type 1 means limit_goods_id is a product id, which goes straight to
                // the product detail screen.
                startActivity(new Intent(this, GoodsDetail.class).putExtra("goods_id", voucher.getLimit_goods_id()));
            }
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        hasMore = true;
        initialLoad = false;
        isRefresh = true;
        page = 1;
        // The refresh resets paging to page 1 and re-enables load-more before asking for the
        // current tab's first page.
        sendRequest(new VouchersListStatusRequest(page, filterType));
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // When hasMore is false, no request is sent and paging is left untouched.
        if (hasMore) {
            isRefresh = false;
            // After the first page the next value is 11, then 21. The same value is passed as the
            // first argument of VouchersListStatusRequest.
            page = page + pageSize;
            sendRequest(new VouchersListStatusRequest(page, filterType));
        }
        // The result tells the refresh layout whether a load was actually started.
        return hasMore;
    }
}
