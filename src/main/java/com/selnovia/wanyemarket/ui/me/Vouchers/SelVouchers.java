/*
 * Lets the user choose vouchers to apply to an order, then asks the server for the resulting price
 * and returns it to the caller. The goods, the candidate vouchers and the total price all arrive
 * as intent extras. Tapping a row toggles its check flag, and onVoucherChecked then recomputes
 * every row's useAble flag. Cash-type vouchers (type 1) may only be combined within one issue
 * batch, up to its limit_sum. A discount-type voucher (type 2) excludes all others. The confirm
 * button builds the comma-joined id string, sends UseVouchersPriceRequest, and finishes with
 * result 112 and the price extras.
 */
package com.selnovia.wanyemarket.ui.me.Vouchers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.voucher.UseVouchersPriceRequest;
import com.selnovia.wanyemarket.request.voucher.VouchersListStatusRequest;
import com.selnovia.wanyemarket.voucher.OrderPriceProtocol;
import com.selnovia.wanyemarket.voucher.VoucherListWithSums;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Vouchers;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.VouchersAdapter2;

import java.util.ArrayList;

import org.cj.MyApplication;
import org.cj.http.protocol.HttpRequest;

public class SelVouchers extends Base implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * Both lists are replaced from the launching intent in initView. vouchersList is the same
     * object the adapter displays.
     */
    ArrayList<Good> goodsList = new ArrayList<Good>();
    ArrayList<Vouchers> vouchersList = new ArrayList<Vouchers>();

    int page = 1, pageSize = 10;
    boolean isRefresh = true;
    /**
     * Kept as the string passed in, and parsed with Float.parseFloat only in buildSelectedIds. A
     * value that is not numeric throws there.
     */
    String totalPrice = "";//商品总价
    Float discountPrice = 0.0f;//商品折扣总价
    ListView listView;
    VouchersAdapter2 adapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.tx_use_vouchers);

        // getExtras() must be non-null, and the two lists must be present, because
        // vouchersList.size() is called right after.
        goodsList = (ArrayList<Good>) getIntent().getExtras().get(Good.class.getSimpleName());
        vouchersList = (ArrayList<Vouchers>) getIntent().getExtras().get(Vouchers.class.getSimpleName());
        totalPrice = (String) getIntent().getExtras().get("total_price");

        listView = (ListView) findViewById(R.id.listView);
        adapter = new VouchersAdapter2(this, vouchersList, handler);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        // With no candidate vouchers, the list and the confirm button are hidden and the empty
        // view is shown instead.
        listView.setVisibility(vouchersList.size() == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.empty_layout).setVisibility(vouchersList.size() == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.button1).setVisibility(vouchersList.size() == 0 ? View.GONE : View.VISIBLE);

        ((ImageView) findViewById(R.id.empty_img)).setImageResource(R.mipmap.wallet_base_coupon_empty);
        ((TextView) findViewById(R.id.empty_textView1)).setText(getResources().getString(R.string.HINT_NO_USE_VOUCHERS));

        findViewById(R.id.button1).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_vouchers_use;
    }

    @Override
    public void onDataLoaded(HttpRequest request, String data) throws Exception {
        super.onDataLoaded(request, data);
        if (request instanceof VouchersListStatusRequest) {
            VoucherListWithSums voucherListWithSums = new VoucherListWithSums();
            voucherListWithSums.parse(data);
            // Only a refresh clears the list, and no code here sends VouchersListStatusRequest. So
            // this branch only runs if the base class or another caller sends one.
            if (isRefresh) {
                vouchersList.clear();
            }
            vouchersList.addAll(voucherListWithSums.getVouchers());
            adapter.updateItems(vouchersList);
            listView.setVisibility(vouchersList.size() == 0 ? View.GONE : View.VISIBLE);
            findViewById(R.id.empty_layout).setVisibility(vouchersList.size() == 0 ? View.VISIBLE : View.GONE);
            findViewById(R.id.button1).setVisibility(vouchersList.size() == 0 ? View.GONE : View.VISIBLE);
        } else if (request instanceof UseVouchersPriceRequest) {
            OrderPriceProtocol orderPriceProtocol = new OrderPriceProtocol();
            orderPriceProtocol.parse(data);
            MyApplication.getInstance().getLogger().log("pay_price == " + orderPriceProtocol.getPayPrice() + "\n" + "discount_price == " + orderPriceProtocol.getDiscountPrice());
            // The result is 112 with the selected ids, the pay price and the voucher type. For
            // discount vouchers "price" is the rate computed in buildSelectedIds; otherwise it is
            // the server's discount price, parsed as a float.
            setResult(112, new Intent().putExtra("vouchers_id", selectedIds)
                            .putExtra("total_price", orderPriceProtocol.getPayPrice())
                            .putExtra("price", voucherType == 2 ? discountValue : Float.parseFloat(orderPriceProtocol.getDiscountPrice()))
                            .putExtra("vouchers_type", voucherType)
            );
            SelVouchers.this.finish();
            // Re-enables the confirm button that onClick disabled while the price request was
            // pending.
            findViewById(R.id.button1).setEnabled(true);
        }
    }

    @Override
    public void onDataError(HttpRequest request, Throwable throwable) {
        super.onDataError(request, throwable);
        // A failed request re-enables the confirm button so the user can try again.
        findViewById(R.id.button1).setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // buildSelectedIds also sets voucherType and discountValue, which the price
                // response later reads. It must run before the request is sent.
                selectedIds = buildSelectedIds();
                MyApplication.getInstance().getLogger().log("ids == " + selectedIds);
                if (!"".equals(selectedIds)) {
                    sendRequest(new UseVouchersPriceRequest(getCity().getId(), goodsList, 1, selectedIds), R.string.wait);
                    // The button stays disabled until either onDataLoaded or onDataError
                    // re-enables it.
                    findViewById(R.id.button1).setEnabled(false);
                } else {
                    showToast("请选择优惠券");
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose useAble flag is false ignore taps, so a voucher that onVoucherChecked has
        // excluded cannot be checked.
        if (vouchersList.get(position).isUseAble()) {
            vouchersList.get(position).setCheck(!vouchersList.get(position).isCheck());
            onVoucherChecked(vouchersList.get(position));
        }
    }

    /**
     * The adapter receives this handler, but every message is consumed with no action.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    });

    public void onVoucherChecked(Vouchers v) {
        // Unchecking a cash voucher recomputes the rules from the first voucher still checked. If
        // none are left, every voucher becomes usable again.
        if (v.getVouchers_type() == 1) {
            if (v.isCheck()) {
                updateUseAble(v);
            } else {
                ArrayList<Vouchers> arrayList = getCheckedVouchers();
                if (arrayList.size() == 0) {
                    for (int i = 0; i < vouchersList.size(); i++) {
                        vouchersList.get(i).setUseAble(true);
                    }
                } else {
                    updateUseAble(arrayList.get(0));
                }
            }
        } else if (v.getVouchers_type() == 2) {
            // A checked discount voucher makes every other voucher unusable, and unchecking it
            // makes them all usable again. Its own flag is left unchanged.
            for (int i = 0; i < vouchersList.size(); i++) {

                if (!vouchersList.get(i).getId().equals(v.getId())) {
                    vouchersList.get(i).setUseAble(!v.isCheck());
                }
            }
        }
        adapter.updateItems(vouchersList);
    }

    /**
     * 与某张优惠券同一发放批次的已选数量（含该券本身）
     *
     * @param v 某张优惠券
     * @return 同一发放批次的已选数量
     */
    public int countIssuedChecked(Vouchers v) {
        // The count starts at 1 for v itself, whether or not v is checked, and then adds the other
        // checked vouchers from the same issue batch (matched by issued_id, skipping v's own id).
        int count = 1;
        for (int i = 0; i < vouchersList.size(); i++) {
            if (v.getIssued_id().equals(vouchersList.get(i).getIssued_id()) && !v.getId().equals(vouchersList.get(i).getId())) {
                if (vouchersList.get(i).isCheck())
                    count++;
            }
        }
        return count;
    }

    /**
     * 获取选中的优惠券
     *
     * @return 选中的优惠券
     */
    public ArrayList<Vouchers> getCheckedVouchers() {
        ArrayList<Vouchers> arrayList = new ArrayList<Vouchers>();
        for (int i = 0; i < vouchersList.size(); i++) {
            if (vouchersList.get(i).isCheck()) {
                arrayList.add(vouchersList.get(i));
            }
        }
        return arrayList;
    }

    String selectedIds = "";

    int voucherType = 0; //1、代金券；2、折扣券
    Float discountValue = 0.0f;//优惠券折扣；

    public String buildSelectedIds() {
        String ids = "";
        ArrayList<Vouchers> vouchersList = getCheckedVouchers();
        // Both values are reset on each call, so they describe only the vouchers checked now.
        voucherType = 0;
        discountValue = 0.0f;
        for (int i = 0; i < vouchersList.size(); i++) {
            // The ids are joined with commas and no trailing comma, for example "a,b". With
            // nothing checked the result is "", which onClick treats as no selection.
            if (i == 0) {
                ids = ids + (vouchersList.get(i).getId());
            } else {
                ids = ids + ("," + vouchersList.get(i).getId());
            }
            // Cash limits are summed. A discount limit overwrites the value, so only the last
            // discount voucher's rate is kept.
            if (vouchersList.get(i).getVouchers_type() == 1) { //代金券
                voucherType = 1;
                discountValue = discountValue + Float.parseFloat(vouchersList.get(i).getLimit());
            } else if (vouchersList.get(i).getVouchers_type() == 2) { //折扣券
                voucherType = 2;
                discountValue = Float.parseFloat(vouchersList.get(i).getLimit()) / 100;
            }
        }

        // Cash example: limits "10" and "5" with a total of "100" give discountValue 15 and
        // discountPrice 85.
        if (voucherType == 1) {
            discountPrice = Float.parseFloat(totalPrice) - discountValue;
        } else if (voucherType == 2) {
            discountPrice = Float.parseFloat(totalPrice) * discountValue;
            // Discount example: limit "85" with a total of "200" gives a rate of 0.85 and
            // discountPrice 170. discountValue is then reset to 8.5 from the first checked
            // voucher.
            discountValue = Float.parseFloat(vouchersList.get(0).getLimit()) / 10;
        }

        return ids;
    }

    public void updateUseAble(Vouchers v) {
        for (int i = 0; i < vouchersList.size(); i++) {
            if (v.getIssued_id().equals(vouchersList.get(i).getIssued_id())) {
                if (!vouchersList.get(i).getId().equals(v.getId())) {
                    // Once the batch's checked count reaches limit_sum, for example 2 of 2, only
                    // the checked vouchers in the batch stay usable. Below the limit, all of them
                    // are usable.
                    if (countIssuedChecked(v) < v.getLimit_sum()) {
                        vouchersList.get(i).setUseAble(true);
                    } else if (!vouchersList.get(i).isCheck()) {
                        vouchersList.get(i).setUseAble(false);
                    }
                }
            } else {
                // Vouchers from any other issue batch are disabled, so cash vouchers from
                // different batches cannot be mixed.
                vouchersList.get(i).setUseAble(false);
            }
        }
    }

}
