/*
 * Shows the confirmation screen for the goods passed in the launching Intent, with an extra bundle
 * summary when both price and y_price extras are present. initView reads the extras, computes the
 * bundle figures and calls calculateTotal, then shows the stored address or fills the object from
 * the current location. Tapping button1 checks that the address has an id and sends an
 * OrderGenRequest, whose reply is turned into an Order and opened in OrderPay. A voucher list
 * reply fills vouchersList, checks the first entry and passes it to selectVouchers, which reads
 * totalPriceText, totalOriPrice and totalNowPrice, so calculateTotal must have run first.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.constants.UrlConstants;
import com.selnovia.wanyemarket.request.voucher.OrderVouchersListRequest;
import com.selnovia.wanyemarket.request.shop.OrderGenRequest;
import com.selnovia.wanyemarket.voucher.VoucherListLoggingProtocol;
import com.selnovia.wanyemarket.order.OrderPayProtocol;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.Vouchers;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodOrderConfirmAdapter;
import com.selnovia.wanyemarket.ui.adapter.VouchersAdapter;
import com.selnovia.wanyemarket.widget.ExpandLayout.ExpandableLayout;
import com.selnovia.wanyemarket.widget.MyListView;

import java.util.ArrayList;

import org.cj.http.protocol.HttpRequest;
import org.cj.view.Button.Button;

/**
 *  order confirmation page
 */
public class OrderConfirmGifts extends Base implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * Replaced in initView by the list from the Intent, so every later use of goodsList sees that
     * list rather than this initial empty one.
     */
    ArrayList<Good> goodsList = new ArrayList<Good>();
    Address address = new Address();
    MyListView goodsListView;
    CheckBox checkBox;
    GoodOrderConfirmAdapter goodsAdapter;
    String orderRemark = "";
    ScrollView scrollLayout;
    String totalPriceText = "0.00";
    /**
     * Running sums filled by calculateTotal: totalNowPrice over goods with a now price,
     * totalOriPrice over goods priced at their original price; calculateTotal only adds to them
     * and never resets them.
     */
    float totalNowPrice=0, totalOriPrice=0;

    ArrayList<Vouchers> vouchersList = new ArrayList<Vouchers>();
    VouchersAdapter vouchersAdapter;
    MyListView vouchersListView;
    String pendingText = "";
    /**
     * An empty Vouchers means no voucher is chosen; its getId() is what button1 passes to
     * OrderGenRequest in that case.
     */
    Vouchers selectedVouchers = new Vouchers();
    String libaoId = "";
    /**
     * Starts true and is cleared by calculateTotal as soon as any good has a now price other than
     * "-1"; while false the voucher label always shows the not-supported text.
     */
    boolean canUseVouchers = true;
    int buyNum = 1;
    /**
     * Bundle figures, set only in the price/y_price branch of initView; they keep their zero
     * values otherwise.
     */
    Float originalTotal = 0.0f, saleTotal = 0.0f, discountTotal = 0.0f,
            reservedPrice = 0.0f;

    @Override
    @SuppressLint("ResourceAsColor")
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.order_confirm);
        scrollLayout = (ScrollView)findViewById(R.id.scroll_layout);
        goodsListView = (MyListView)findViewById(R.id.listView1);
        checkBox = (CheckBox)findViewById(R.id.checkBox2);
        goodsAdapter = new GoodOrderConfirmAdapter(this, goodsList);
        goodsListView.setAdapter(goodsAdapter);

        vouchersListView = (MyListView)findViewById(R.id.vouchers_listView);
        vouchersAdapter = new VouchersAdapter(this, vouchersList);
        vouchersListView.setAdapter(vouchersAdapter);
        vouchersListView.setOnItemClickListener(this);
        goodsList.clear();
        // libao_id is optional; without it libaoId keeps its initial value.
        if(getIntent().hasExtra("libao_id")){
            libaoId = getIntent().getExtras().getString("libao_id");
        }
        // The bundle summary is drawn only when both prices are present; both must parse as
        // floats, or Float.parseFloat throws and initView stops here.
        if(getIntent().hasExtra("price") && getIntent().hasExtra("y_price")){
            String price = getIntent().getExtras().getString("price");
            String yprice = getIntent().getExtras().getString("y_price");
            getIntent().getExtras().getInt("num");
            // Bundle.getInt returns 0 for a missing key, so without a buynum extra every total
            // below becomes zero.
            buyNum = getIntent().getExtras().getInt("buynum");
            ((TextView)findViewById(R.id.textView_4)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.textView_4)).setText(Html.fromHtml(getString(R.string.libao_des, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(price)),UrlConstants.MONEY_FORMAT.format(Float.parseFloat(yprice)) )));
            ((Button)findViewById(R.id.button1)).setVisibility(View.VISIBLE);

            // offPrice is the per-unit saving; e.g. price "80", y_price "100", buynum 2 gives
            // offPrice 20, originalTotal 200, discountTotal 40 and saleTotal 160.
            Float offPrice = Float.parseFloat(yprice) - Float.parseFloat(price);
            originalTotal = Float.parseFloat(yprice) * buyNum;
            discountTotal = offPrice * buyNum;
            saleTotal = Float.parseFloat(price) * buyNum;

            ((TextView)findViewById(R.id.textView_7)).setText("￥"+UrlConstants.MONEY_FORMAT.format(Float.parseFloat(yprice)* buyNum ));
            ((TextView)findViewById(R.id.textView_8)).setText("-￥"+UrlConstants.MONEY_FORMAT.format(offPrice*buyNum));
            ((TextView)findViewById(R.id.textView_9)).setText(Html.fromHtml(getString(R.string.price_yh, UrlConstants.MONEY_FORMAT.format(offPrice*buyNum) )));
            ((TextView)findViewById(R.id.textView_10)).setText(Html.fromHtml(getString(R.string.total_price_, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(price)* buyNum ) )));
            ((TextView)findViewById(R.id.textView_4) ).setText(Html.fromHtml(getString(R.string.lbtotal_price_num, buyNum+"",UrlConstants.MONEY_FORMAT.format(Float.parseFloat(price)* buyNum) )) );
            // The bundle name is only read and shown in this branch.
            String name = getIntent().getExtras().getString("name");
            ((TextView)findViewById(R.id.textView_13)).setText(Html.fromHtml(getString(R.string.libao_name, name)));
        }
        // The goods list is read on every launch, so getExtras() must be non-null and hold the
        // list under Good's simple class name.
        ArrayList<Good> list = (ArrayList<Good>)getIntent().getExtras().get(Good.class.getSimpleName());
        goodsList = list;
        // The adapter was built around the earlier empty list, so it is handed the new one
        // explicitly.
        goodsAdapter.setData(goodsList);

        // Must follow the assignment above, since calculateTotal iterates goodsList and sets
        // canUseVouchers and the totals that selectVouchers reads.
        calculateTotal();

        scrollLayout.scrollTo(0, 0);

        goodsListView.setFocusable(false);
        findViewById(R.id.textView_2).setOnClickListener(this);
        findViewById(R.id.vouchers_layout).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);

        // getAddress2 may return null; an empty Address is used instead so showAddress and
        // isAddressValid always get an object.
        address = getAddress2();
        if(address==null){
            address = new Address();
        }
        showAddress(address);
        // showAddress has already drawn the stored address. When none is shown, these lines fill
        // the object's fields from the current location.
        if(TextUtils.isEmpty(address.getName())){
            address.setAddress(getIdentityInfo().getAddress());
            address.setLatitude(getIdentityInfo().getLat());
            address.setLongitude(getIdentityInfo().getLon());
        }
        findViewById(R.id.selloc_layout).setOnClickListener(this);
        // The voucher section starts hidden; only a voucher list reply expands it.
        findViewById(R.id.vouchers_layout).setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    /**
     * With a non-empty name, shows the contact's name, phone and the province, city, county and
     * street joined into one line. Otherwise loc_layout is made INVISIBLE, which keeps its space,
     * and textView_6 is shown in its place.
     */
    public void showAddress(Address address){
        if(!TextUtils.isEmpty(address.getName())){
            findViewById(R.id.loc_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.textView_6).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.textView_1)).setText(address.getName());
            ((TextView)findViewById(R.id.textView_2)).setText(address.getTel());
            ((TextView)findViewById(R.id.textView_3)).setText(getString(R.string.rec_loc, address.getProvince_name()+address.getCity_name()+address.getCounty_name()+ address.getAddress()));
        }else{
            findViewById(R.id.loc_layout).setVisibility(View.INVISIBLE);
            findViewById(R.id.textView_6).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.selloc_layout).setOnClickListener(this);
    }

    @Override
    public void onResult(HttpRequest request, String s) throws Exception {
        super.onResult(request, s);
        // An order reply is parsed into an Order, given the first good and passed to OrderPay.
        if(request instanceof OrderGenRequest){
            OrderPayProtocol protocol = new OrderPayProtocol();
            protocol.parse(s);
            // Requires goodsList to be non-empty, or get(0) throws.
            protocol.getOrder().setGood(goodsList.get(0));
            startActivity(new Intent(this, OrderPay.class).putExtra(Order.class.getSimpleName(), protocol.getOrder()));
            // The confirmation screen is closed, so going back from payment does not return here.
            finish();
        }else if(request instanceof OrderVouchersListRequest){
            VoucherListLoggingProtocol protocol = new VoucherListLoggingProtocol();
            protocol.parse(s);
            vouchersList.clear();
            vouchersList.addAll(protocol.getVouchers());
            vouchersAdapter.setData(vouchersList);
            // With no vouchers the label says why none can be used; otherwise the first voucher is
            // checked and applied as the default choice.
            if(vouchersList.size()==0){
                if(canUseVouchers){
                    ((TextView)findViewById(R.id.textView_vouchers)).setText(vouchersList.size()>0?(vouchersList.size()+"张可用"):"暂无优惠券可用");
                }else{
                    ((TextView)findViewById(R.id.textView_vouchers)).setText("限时特价商品不支持使用");
                }
            }else{
                // setCheck(true) must come first, because selectVouchers only applies a voucher
                // whose isCheck() is true.
                vouchersList.get(0).setCheck(true);
                selectVouchers(vouchersList.get(0));
            }
            ((ExpandableLayout)findViewById(R.id.vouchers_layout)).expand();
        }
    }
    /**
     * A checked voucher becomes selectedVouchers and its label turns yellow. Type 1 is a fixed
     * amount subtracted from totalPriceText. Type 2 multiplies the total by limit/100 and labels
     * it as limit/10, e.g. limit "85" shows 8.5. Unchecking resets selectedVouchers to an empty
     * Vouchers.
     */
    public void selectVouchers(Vouchers vour){
        if(vour.isCheck()){
            selectedVouchers = vour;
            ((TextView)findViewById(R.id.textView_vouchers)).setTextColor( getResources().getColor(R.color.yellow));
            String total_price = totalPriceText ;
            if(vour.getVouchers_type() == 1){
                Float price = Float.parseFloat(vour.getLimit());
                ((TextView)findViewById(R.id.textView_vouchers)).setText("-￥" + vour.getLimit());
                // A type-1 voucher worth at least the original-price total leaves just the
                // now-price total; e.g. totalPriceText "120.00", totalOriPrice 120, limit "20"
                // gives 100.00 instead.
                if(price >= totalOriPrice){
                    total_price = UrlConstants.MONEY_FORMAT.format((totalNowPrice));
                }else{
                    MyApplication.getInstance().getLogger().debug("total_price -- " + total_price + "   price == " + price);
                    total_price = UrlConstants.MONEY_FORMAT.format((Float.parseFloat(total_price) - price));
                }
                // A deduction larger than the total is clamped to 0.00.
                if(Float.parseFloat(total_price) < 0){
                    total_price = UrlConstants.MONEY_FORMAT.format((0.00f));
                }
            }else if(vour.getVouchers_type() == 2){
                String price = UrlConstants.MONEY_FORMAT.format((Float.parseFloat(total_price) * (Float.parseFloat(vour.getLimit())/100)));
                ((TextView)findViewById(R.id.textView_vouchers)).setText(UrlConstants.ONE_DECIMAL_FORMAT.format((Float.parseFloat(vour.getLimit())/10 )) + "折" );
                if(Float.parseFloat(price) < 0){
                    price = UrlConstants.MONEY_FORMAT.format((0.00f));
                }
            }
        }else{
            selectedVouchers = new Vouchers();
            ((TextView)findViewById(R.id.textView_vouchers)).setTextColor( getResources().getColor(R.color.black_lght));
            ((TextView)findViewById(R.id.textView_vouchers)).setText("不使用优惠券");
        }
        // Runs last, so the not-supported text overrides any label set above.
        if(!canUseVouchers){
            ((TextView)findViewById(R.id.textView_vouchers)).setText("限时特价商品不支持使用");
        }
    }

    @Override
    public void onClick(View v) {
        // textView_2 and vouchers_layout are registered as click targets but fall through to
        // default.
        switch (v.getId()) {
            case R.id.selloc_layout:
                // The address picker is started with request code 20, and onActivityResult checks
                // the result code for 20, so SelLinkMan must finish with result code 20.
                startActivityForResult(new Intent(this, SelLinkMan.class), 20);
                break;
            case R.id.button1:{
                if(!isAddressValid()){
                    return;
                }
                // The order is sent with the goods, the address, the remark typed into editText1
                // and the chosen voucher's id.
                sendRequest(new OrderGenRequest(getCountyId(), getUser2(), goodsList, address, ((TextView)findViewById(R.id.editText1)).getText().toString(), selectedVouchers.getId()));
            }
                break;
            default:
                break;
        }
    }

    /**
     * An address whose id is the empty string counts as not chosen and shows a toast; getId() must
     * not return null, or equals throws.
     */
    @SuppressLint("SimpleDateFormat")
    public boolean isAddressValid(){
        boolean ok = true;
        if(address.getId().equals("")){
            showToast(false, "请选择收货地址！");
            ok = false;
            return ok;
        }
        return ok;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by resultCode, not requestCode; code 20 carries the picked Address
        // under its simple class name.
        if(resultCode == 20){
            address = (Address) data.getExtras().get(Address.class.getSimpleName());
            showAddress(address);
        }else if(resultCode == 112){
            int vouchers_type = (Integer) data.getExtras().get("vouchers_type");
            String price = (String) data.getExtras().get("total_price");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Goods with now_price "-1" are priced at ori_price; any other now_price is used and clears
     * canUseVouchers. E.g. good A now "10" × 2 and good B now "-1", ori "15" × 1 give total 35.00,
     * totalNowPrice 20 and totalOriPrice 15.
     */
    public void calculateTotal(){
        float total_price_ = 0.00f;
        for(int i=0;i<goodsList.size(); i++){
            if(!goodsList.get(i).getNow_price().equals("-1")){
                canUseVouchers = false;
                total_price_ = total_price_ + Float.parseFloat(goodsList.get(i).getNow_price()) * goodsList.get(i).getBuy_sum();
                totalNowPrice = totalNowPrice + Float.parseFloat(goodsList.get(i).getNow_price()) * goodsList.get(i).getBuy_sum();
            }else{
                total_price_ = total_price_ + Float.parseFloat(goodsList.get(i).getOri_price()) * goodsList.get(i).getBuy_sum();
                totalOriPrice = totalOriPrice + Float.parseFloat(goodsList.get(i).getOri_price()) * goodsList.get(i).getBuy_sum();
            }
        }
        // The formatted string is what selectVouchers parses back as the base for deductions.
        totalPriceText = UrlConstants.MONEY_FORMAT.format((total_price_));
        MyApplication.getInstance().getLogger().debug("before -- total_price = " + totalPriceText);
        MyApplication.getInstance().getLogger().debug("before -- ototal_price = " + totalOriPrice);
        MyApplication.getInstance().getLogger().debug("before -- ttotal_price = " + totalNowPrice);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Every other voucher is unchecked and the tapped one is toggled, so tapping the checked
        // voucher again leaves none selected.
        for(int i=0;i<vouchersList.size();i++){
            if(i!=position){
                vouchersList.get(i).setCheck(false);
            }else{
                vouchersList.get(i).setCheck(!vouchersList.get(position).isCheck());
            }
        }
        // selectVouchers sees the toggled state: checked applies the voucher, unchecked resets to
        // no voucher.
        selectVouchers(vouchersList.get(position));
        vouchersAdapter.setData(vouchersList);
    }
}
