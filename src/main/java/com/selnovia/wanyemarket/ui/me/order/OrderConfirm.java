/*
 * Shows an order-confirmation screen for goods passed in the launching intent, prices them, lets
 * the user pick a delivery address and a voucher, and submits the order. onCreate46 fills the
 * goods list and then calls refreshPrice. That call computes the sums that the voucher request and
 * applyVoucher later read, so it must run before either of them. Replies from the address,
 * voucher, account and order-generation requests all arrive in onResult, which routes each one by
 * its request type. The fields that refreshPrice writes feed applyVoucher, while selectedVoucher
 * and address feed the order request sent from onClick.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.constants.UrlConstants;
import com.selnovia.wanyemarket.request.voucher.OrderVouchersListRequest;
import com.selnovia.wanyemarket.request.shop.OrderGenRequest;
import com.selnovia.wanyemarket.net.request3.AddressListRequest;
import com.selnovia.wanyemarket.net.request3.GetAccountRequest;
import com.selnovia.wanyemarket.net.response.shop.AddressList;
import com.selnovia.wanyemarket.net.response.account.AccountInfoParser;
import com.selnovia.wanyemarket.order.OrderPayProtocol;
import com.selnovia.wanyemarket.voucher.VoucherListLoggingProtocol;
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.Vouchers;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.OrderConfirmAdapter;
import com.selnovia.wanyemarket.ui.adapter.VouchersAdapter;
import com.selnovia.wanyemarket.ui.redpacket.AutoIn;
import com.selnovia.wanyemarket.utils.html.HtmlImageGetter;
import com.selnovia.wanyemarket.widget.ExpandLayout.ExpandableLayout;
import com.selnovia.wanyemarket.widget.MessageDialog;
import com.selnovia.wanyemarket.widget.MyListView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.cj.http.protocol.HttpRequest;

public class OrderConfirm extends Base implements View.OnClickListener, AdapterView.OnItemClickListener {
    ListView goodsListView;
    OrderConfirmAdapter goodsAdapter;
    VouchersAdapter vouchersAdapter;
    View headView;
    ArrayList<Good> goods = new ArrayList<Good>();
    Address address = new Address();
    CheckBox agreeCheck;
    String remark = "";
    /**
     * Formatted original total written by refreshPrice; it is sent with the voucher request and is
     * the base that applyVoucher discounts from.
     */
    String totalPriceText = "0.00";
    /**
     * Rebuilt by each refreshPrice: nowPriceSum adds now_price times quantity for goods whose isTj
     * is false, tjPriceSum adds ori_price times quantity for goods whose isTj is true, and
     * oriPriceSum adds ori_price times quantity for all goods.
     */
    float nowPriceSum = 0, tjPriceSum = 0, oriPriceSum = 0;
    float hbPay, jfPay;
    AccountInfo accountInfo;
    ArrayList<Vouchers> vouchers = new ArrayList<Vouchers>();

    /**
     * Starts as an empty Vouchers so the order request always has an object to take an id from,
     * and is reset to an empty one when the user unchecks a voucher.
     */
    Vouchers selectedVoucher = new Vouchers();
    MyListView vouchersList;
    String libaoId = "";
    /**
     * refreshPrice clears this as soon as any good has isTj false and never sets it back to true,
     * so once it is cleared, applyVoucher only shows the unsupported message.
     */
    boolean canUseVoucher = true;
    /**
     * Total quantity across all goods, shown in textView_4 next to the amount due.
     */
    int buyCount = 0;
    /**
     * payTotal holds the amount due after the latest price or voucher calculation; yhAmount is
     * only set when vouchers are not allowed.
     */
    double payTotal = 0, yhAmount = 0;
    Float voucherDiscount = 0f;
    DecimalFormat priceFormat = new DecimalFormat("#0.##");

    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate46(Bundle savedInstanceState) {
        super.onCreate46(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.order_confirm);
        // The header holds the address block and sits above the goods rows, so its views are
        // looked up through headView rather than through the activity.
        headView = getLayoutInflater().inflate(R.layout.view_order_confirm_head, null);
        headView.findViewById(R.id.selloc_layout).setOnClickListener(this);
        goodsListView = (ListView) findViewById(R.id.listView1);
        goodsListView.addHeaderView(headView);
        agreeCheck = (CheckBox) findViewById(R.id.checkBox2);
        goodsAdapter = new OrderConfirmAdapter(this, goods);
        goodsListView.setAdapter(goodsAdapter);
        vouchersList = (MyListView) findViewById(R.id.vouchers_listView);
        vouchersAdapter = new VouchersAdapter(this, vouchers);
        vouchersList.setAdapter(vouchersAdapter);
        vouchersList.setOnItemClickListener(this);
        // FLOOR makes priceFormat truncate to at most two decimals, so 10 / 3 formats as "3.33"
        // and a value is never rounded up.
        priceFormat.setRoundingMode(RoundingMode.FLOOR);
        goods.clear();
        // libao_id is optional; without it libaoId stays an empty string.
        if (getIntent().hasExtra("libao_id")) {
            libaoId = getIntent().getExtras().getString("libao_id");
        }
        // The intent must carry the goods under Good's simple class name, because refreshPrice and
        // the order request iterate this list. It replaces the list the adapter was built with, so
        // updateItems has to hand the new list over.
        goods = (ArrayList<Good>) getIntent().getExtras().get(Good.class.getSimpleName());
        goodsAdapter.updateItems(goods);
        goodsListView.setFocusable(false);

        findViewById(R.id.textView_2).setOnClickListener(this);
        findViewById(R.id.vouchers_layout).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_pay_meth)).setText(Html.fromHtml(getString(R.string.pay_meth)));
        // refreshPrice must finish before the voucher request, because that request sends
        // totalPriceText, which is still "0.00" until the first refresh.
        sendRequest(new AddressListRequest(), -1);
        refreshPrice();
        // The usable vouchers; the reply handler below applies the first one.
        sendRequest(new OrderVouchersListRequest(getCountyId(), goods, totalPriceText), -1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    /**
     * Fills the header's address block only when the address has a name; otherwise the block keeps
     * whatever state the address reply last gave it.
     */
    public void showAddress(Address addr) {
        if (!TextUtils.isEmpty(addr.getName())) {
            headView.findViewById(R.id.loc_layout).setVisibility(View.VISIBLE);
            headView.findViewById(R.id.textView_6).setVisibility(View.GONE);
            ((TextView) headView.findViewById(R.id.textView_1)).setText(addr.getName());
            ((TextView) headView.findViewById(R.id.textView_2)).setText(addr.getTel());
            ((TextView) headView.findViewById(R.id.textView_3)).setText(
                    getString(R.string.rec_loc, addr.getProvince_name() + addr.getCity_name() + addr.getCounty_name() + addr
                            .getAddress()));
        }
    }

    @Override
    public void onResult(HttpRequest request, String result) throws Exception {
        super.onResult(request, result);
        if (request instanceof AddressListRequest) {
            AddressList addressList = new AddressList();
            addressList.parse(result);
            // Takes only the first address in the reply as the default. An empty reply hides the
            // address block with INVISIBLE, which keeps its space, and shows the textView_6 prompt
            // instead.
            if (addressList.getAddresses().size() > 0) {
                address = (Address) addressList.getAddresses().get(0);
                showAddress(address);
            } else {
                headView.findViewById(R.id.loc_layout).setVisibility(View.INVISIBLE);
                headView.findViewById(R.id.textView_6).setVisibility(View.VISIBLE);
            }
        } else if (request instanceof OrderGenRequest) {
            final OrderPayProtocol op = new OrderPayProtocol();
            op.parse(result);
            // Code 501 shows a dialog with the server's message, and its confirm button opens
            // AutoIn. The activity stays open, so the user can come back and submit again. Every
            // other code is treated as a created order.
            if (op.code == 501) {
                new MessageDialog(this, op.message, new MessageDialog.DialogResultListener() {
                    @Override
                    public void onResult(boolean confirm, Bundle b) {
                        if (confirm) {
                            startActivity(new Intent(OrderConfirm.this, AutoIn.class));
                        }
                    }
                }, true).setButtons("不用了", "去兑换").show();
            } else {
                // Only the first good is attached to the order passed to OrderPay, so goods must
                // not be empty. finish removes this screen, so going back from payment does not
                // return here.
                Order order = op.getOrder();
                order.setGood(goods.get(0));
                startActivity(new Intent(this, OrderPay.class).putExtra(Order.class.getSimpleName(), order));
                finish();
            }
        } else if (request instanceof OrderVouchersListRequest) {
            // Each voucher reply replaces the whole list rather than adding to it.
            VoucherListLoggingProtocol vp = new VoucherListLoggingProtocol();
            vp.parse(result);
            vouchers.clear();
            vouchers.addAll(vp.getVouchers());
            vouchersAdapter.updateItems(vouchers);

            // With no vouchers, the label reads "暂无优惠券可用" when vouchers are allowed and shows the
            // unsupported message otherwise. With at least one voucher, the first is pre-checked
            // and applied, so the total shown already includes it.
            if (vouchers.size() == 0) {
                if (canUseVoucher) {
                    ((TextView) findViewById(R.id.textView_vouchers)).setText(vouchers.size() > 0 ? vouchers.size() + "张可用" : "暂无优惠券可用");
                } else {
                    ((TextView) findViewById(R.id.textView_vouchers)).setText("含有限时特价商品不支持使用");
                }

            } else {
                vouchers.get(0).setCheck(true);
                applyVoucher(vouchers.get(0));
            }
            ((ExpandableLayout) findViewById(R.id.vouchers_layout)).toggle();
        } else if (request instanceof GetAccountRequest) {
            // Stores the account info and then reprices all goods from scratch.
            AccountInfoParser ap = new AccountInfoParser();
            ap.parse(result);
            accountInfo = ap.getAccountInfo();
            goodsAdapter.updateItems(goods);
            refreshPrice();
        }
    }

    /**
     * Recomputes the payable amount for one voucher and writes it to textView_10, textView_4, the
     * voucher label and the discount row. A checked voucher becomes selectedVoucher; an unchecked
     * one clears the selection and falls back to oriPriceSum. canUseVoucher is true only when
     * every good has isTj true, so here nowPriceSum is 0 and tjPriceSum equals the full original
     * total.
     */
    public void applyVoucher(Vouchers v) {
        if (canUseVoucher) {
            if (v.isCheck()) {
                //使用优惠券
                selectedVoucher = v;
                // Type 1 is a fixed amount read from getLimit. For example, totalPriceText
                // "100.00", tjPriceSum 100 and limit "20" give 20 < 100, so the amount due is 100
                // - 20 = 80.00. A voucher of any type other than 1 or 2 still becomes
                // selectedVoucher but changes no label or amount.
                if (v.getVouchers_type() == 1) {
                    Float price = Float.parseFloat(v.getLimit());

                    String textText = "优惠" + UrlConstants.MONEY_FORMAT.format(Float.parseFloat(v.getLimit())) + "元";
                    ((TextView) findViewById(R.id.textView_vouchers)).setText(textText);
                    //计算总价

                    String resultPrice = "";
                    // A voucher worth at least the whole original total yields nowPriceSum, which
                    // is 0 whenever vouchers are allowed, so the total shown becomes 0.00.
                    if (price >= tjPriceSum) {//优惠金额不小于特价商品原价总额
                        resultPrice = UrlConstants.MONEY_FORMAT.format(nowPriceSum);
                    } else {
                        MyApplication.getInstance().getLogger().log("total_price -- " + totalPriceText + "   price == " + price);
                        resultPrice = UrlConstants.MONEY_FORMAT.format(Float.parseFloat(totalPriceText) - price);
                    }
                    //显示优惠立减
                    findViewById(R.id.layout_yh).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.textView_11)).setText("优惠立减");
                    ((TextView) findViewById(R.id.textView_8)).setText("-￥" + UrlConstants.MONEY_FORMAT.format(price));
                    ((TextView) findViewById(R.id.textView_9)).setText(Html.fromHtml(getString(R.string.price_yh, UrlConstants.MONEY_FORMAT
                            .format(price))));
                    // Clamps a negative result to "0.00" before it is stored in payTotal.
                    if (Float.parseFloat(resultPrice) < 0) {
                        resultPrice = "0.00";
                    }
                    // The discount kept here is the voucher's face amount, even when that is more
                    // than the total.
                    voucherDiscount = price;
                    payTotal = Float.parseFloat(resultPrice);
                    ((TextView) findViewById(R.id.textView_10)).setText(
                            Html.fromHtml(getString(R.string.total_price_, resultPrice)));
                    ((TextView) findViewById(R.id.textView_4)).setText(
                            Html.fromHtml(getString(R.string.total_price_num, String.valueOf(buyCount), resultPrice)));
                } else if (v.getVouchers_type() == 2) {

                    // 按折扣比例计算应付金额
                    String resultPrice = UrlConstants.MONEY_FORMAT.format(Float.parseFloat(totalPriceText) * (Float.parseFloat(v
                            .getLimit()) / 100));
                    // Type 2 treats getLimit as a percentage of the total to pay, and the discount
                    // shown is the original total minus that amount. For example, totalPriceText
                    // "100.00", limit "85" and oriPriceSum 100 give resultPrice 85.00 and a
                    // discount of 15.00.
                    Float price = oriPriceSum - Float.parseFloat(resultPrice);
                    String textText = "优惠" + UrlConstants.MONEY_FORMAT.format(price) + "元";
                    ((TextView) findViewById(R.id.textView_vouchers)).setText(textText);
                    findViewById(R.id.layout_yh).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.textView_11)).setText("优惠立减");
                    ((TextView) findViewById(R.id.textView_8)).setText("-￥" + UrlConstants.MONEY_FORMAT.format(price));
                    ((TextView) findViewById(R.id.textView_9)).setText(Html.fromHtml(getString(R.string.price_yh, UrlConstants.MONEY_FORMAT
                            .format(price))));
                    if (Float.parseFloat(resultPrice) < 0) {
                        resultPrice = "0.00";
                    }
                    voucherDiscount = price;
                    payTotal = Float.parseFloat(resultPrice);
                    ((TextView) findViewById(R.id.textView_10)).setText(
                            Html.fromHtml(getString(R.string.total_price_, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(
                                    resultPrice)))));
                    ((TextView) findViewById(R.id.textView_4)).setText(Html.fromHtml(getString(R.string.total_price_num,
                            String.valueOf(buyCount), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(resultPrice)))));
                }

            } else {
                //不使用优惠券
                selectedVoucher = new Vouchers();
                ((TextView) findViewById(R.id.textView_vouchers)).setTextColor(getResources().getColor(R.color.black_lght));
                ((TextView) findViewById(R.id.textView_vouchers)).setText("不使用优惠券");

                //刷新支付金额
                voucherDiscount = 0.0f;
                // Hides the discount row and shows the undiscounted original total as both the
                // total and the amount due.
                findViewById(R.id.layout_yh).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.textView_11)).setText("优惠立减");
                ((TextView) findViewById(R.id.textView_8)).setText("-￥" + UrlConstants.MONEY_FORMAT.format(0));
                ((TextView) findViewById(R.id.textView_9)).setText("");
                ((TextView) findViewById(R.id.textView_10)).setText(
                        Html.fromHtml(getString(R.string.total_price_, UrlConstants.MONEY_FORMAT.format(oriPriceSum))));
                ((TextView) findViewById(R.id.textView_4)).setText(Html.fromHtml(getString(R.string.total_price_num, String.valueOf
                        (buyCount), UrlConstants.MONEY_FORMAT.format(oriPriceSum))));

                payTotal = oriPriceSum;
            }
        } else {
            ((TextView) findViewById(R.id.textView_vouchers)).setText("含有限时特价商品不支持使用");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The address picker is started with request code 20, but onActivityResult checks the
            // result code, so the picker must return result code 20 for the chosen address to be
            // used.
            case R.id.selloc_layout://选择地址
                startActivityForResult(new Intent(this, SelLinkMan.class), 20);
                break;
            case R.id.button1://提交订单
                // Sends the order only when validateOrder passes. The remark comes from editText1,
                // and the voucher id comes from selectedVoucher, which is the empty Vouchers when
                // none is checked.
                if (validateOrder())
                    sendRequest(new OrderGenRequest(getCountyId(), getUser2(), goods, address, ((EditText) findViewById(R.id.editText1)).getText().toString(), selectedVoucher
                            .getId()));
                break;
        }
    }

    /**
     * Requires a chosen address, then checks that each good flagged need_bz "1" has a remark. It
     * reloads goods from the adapter first, so the remarks typed into the rows are the ones the
     * order request sends. It stops at the first missing remark and toasts that good's name and
     * its bz_tishi hint.
     */
    @SuppressLint("SimpleDateFormat")
    public boolean validateOrder() {
        // An address id equal to the empty string counts as no address chosen.
        if (!address.getId().equals("")) {
            goods = goodsAdapter.getGoods();
            for (Good good : goods) {
                if (good.getNeed_bz().equals("1")) {
                    if (TextUtils.isEmpty(good.getOrderRemark())) {
                        showToast(false, good.getName() + "\n" + good.getBz_tishi());
                        return false;
                    }
                }
            }
        } else {
            showToast(false, "请选择收货地址！");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 20 carries the picked Address under its simple class name. Result code 112
        // carries a total_price string that is written into the submit button's label.
        if (resultCode == 20) {//获取收货地址
            address = (Address) data.getExtras().get(Address.class.getSimpleName());
            showAddress(address);
        } else if (resultCode == 112) {
            int voucher_type = (Integer) data.getExtras().get("vouchers_type");
            String total_price = (String) data.getExtras().get("total_price");
            ((Button) findViewById(R.id.button1)).setText(getString(R.string.order_confirm_, total_price));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Recomputes all sums from goods and writes the original total (textView_7), the total
     * (textView_10), the cash part (textView2_0) and the hb and jf rows. Each good adds ori_price
     * times buy_sum to both totalPrice and oriPriceSum, so the two hold the same sum, one as a
     * double and one as a float. For example, goods of 10.00×2 and 5.50×1 give totalPriceText
     * "25.50" and buyCount 3.
     */
    @SuppressLint("StringFormatMatches")
    public void refreshPrice() {
        double jfHavePay = 0.0, hbHavePay = 0.0;
        nowPriceSum = 0f;
        hbPay = 0f;
        jfPay = 0f;
        tjPriceSum = 0;
        oriPriceSum = 0;
        double totalPrice = 0;

        buyCount = 0;
        boolean showHbPay = false, showJfPay = false;
        double curJf, curHb, oriPrice;
        int buy_sum;
        Good good;
        for (int i = 0; i < goods.size(); i++) {
            good = goods.get(i);
            buy_sum = good.getBuy_sum();
            oriPrice = Double.parseDouble(good.getOri_price());
            buyCount += good.getBuy_sum();
            // Any good with isTj false turns vouchers off for the whole order and adds its
            // now_price to nowPriceSum; goods with isTj true add their original price to
            // tjPriceSum.
            if (!good.isTj()) {
                canUseVoucher = false;//不支持使用优惠券
                nowPriceSum += Double.parseDouble(good.getNow_price()) * buy_sum;//实际支付
            } else {
                tjPriceSum += Double.parseDouble(good.getOri_price()) * buy_sum;//特价总额
            }
            totalPrice += buy_sum * oriPrice;//商品总量总额
            oriPriceSum += Double.parseDouble(good.getOri_price()) * buy_sum;//商品原价总额

            // Type 1 goods are the ones counted toward the hb row and type 2 goods toward the jf
            // row; goods of any other type pay their full original price.
            if (good.getType() == 1) {
                showHbPay = true;
                curHb = Double.parseDouble(good.getHb());
                if (hbHavePay == 0) {
                    good.setPay_hb("0.00");
                    good.setPay_money(String.valueOf(oriPrice));
                } else {
                    if (buy_sum * curHb > hbHavePay)
                        curHb = Double.parseDouble(priceFormat.format(hbHavePay / buy_sum));

                    hbHavePay = hbHavePay - buy_sum * curHb;
                    hbPay += buy_sum * curHb;
                    good.setPay_hb(String.valueOf(curHb));
                    good.setPay_money(UrlConstants.MONEY_FORMAT.format(oriPrice - curHb));
                }
            } else if (good.getType() == 2) {
                showJfPay = true;
                curJf = Double.parseDouble(good.getJf());
                if (jfHavePay == 0) {
                    good.setPay_money(String.valueOf(oriPrice));
                } else {
                    if (buy_sum * curJf > jfHavePay)
                        curJf = Double.parseDouble(priceFormat.format(jfHavePay / buy_sum));
                    jfHavePay = jfHavePay - buy_sum * curJf;
                    jfPay += buy_sum * curJf;
                    good.setPay_jf(String.valueOf(curJf));
                    good.setPay_money(UrlConstants.MONEY_FORMAT.format(oriPrice - curJf));
                }
            } else {
                good.setPay_money(good.getOri_price());
            }
        }
        payTotal = totalPrice;
        totalPriceText = UrlConstants.MONEY_FORMAT.format(totalPrice);
        ((TextView) findViewById(R.id.textView_7)).setText("￥" + UrlConstants.MONEY_FORMAT.format(oriPriceSum));
        // When vouchers are not allowed, the discount row shows oriPriceSum minus totalPrice, the
        // float and double forms of the same sum. Otherwise the row is hidden until applyVoucher
        // shows it.
        if (!canUseVoucher) {
            yhAmount = oriPriceSum - totalPrice;
            ((TextView) findViewById(R.id.textView_8)).setText(
                    "-￥" + UrlConstants.MONEY_FORMAT.format(oriPriceSum - totalPrice));
            ((TextView) findViewById(R.id.textView_9)).setText(
                    Html.fromHtml(getString(R.string.price_yh, UrlConstants.MONEY_FORMAT.format(oriPriceSum - totalPrice))));
        } else {
            findViewById(R.id.layout_yh).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.textView_10)).setText(
                Html.fromHtml(getString(R.string.total_price_, UrlConstants.MONEY_FORMAT.format(totalPrice))));
        payTotal = totalPrice;
        // The cash part is the total minus the hb and jf deductions, floored at 0.
        totalPrice = totalPrice - jfPay - hbPay;
        if (totalPrice <= 0) {
            totalPrice = 0f;
        }

        ((TextView) findViewById(R.id.textView2_0)).setText(
                Html.fromHtml(getString(R.string.use_xj, UrlConstants.MONEY_FORMAT.format(totalPrice)), new
                        HtmlImageGetter(this), null));
        // The hb and jf rows are hidden when the order has no good of that type. When goods of
        // both types are present and neither balance is left, one combined message in textView2_2
        // replaces the two rows.
        if (showHbPay) {
            if (hbHavePay == 0)
                ((TextView) findViewById(R.id.textView2_2)).setText(R.string.show_no_hb);
            else
                ((TextView) findViewById(R.id.textView2_2)).setText(
                        Html.fromHtml(getString(R.string.show_hb, UrlConstants.MONEY_FORMAT.format
                                (hbPay)), new HtmlImageGetter(this), null));
        } else {
            findViewById(R.id.textView2_2).setVisibility(View.GONE);
        }
        if (showJfPay) {
            if (jfHavePay == 0)
                ((TextView) findViewById(R.id.textView2_1)).setText(R.string.show_no_jf);
            else
                ((TextView) findViewById(R.id.textView2_1)).setText(
                        Html.fromHtml(getString(R.string.show_jf, UrlConstants.MONEY_FORMAT.format
                                (jfPay)), new HtmlImageGetter(this), null));
        } else {
            findViewById(R.id.textView2_1).setVisibility(View.GONE);
        }
        if (showHbPay && showJfPay && jfHavePay == 0 && hbHavePay == 0) {
            findViewById(R.id.textView2_2).setVisibility(View.VISIBLE);
            findViewById(R.id.textView2_1).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.textView2_2)).setText(R.string.show_nohbjf);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps at most one voucher checked: every other voucher is unchecked and the tapped one
        // flips, so tapping the checked voucher clears it. applyVoucher then either applies the
        // voucher or falls back to the undiscounted total. For example, the first voucher is
        // pre-checked by the reply, and tapping it again shows "不使用优惠券".
        for (int i = 0; i < vouchers.size(); i++) {
            if (i != position) {
                vouchers.get(i).setCheck(false);
            } else {
                vouchers.get(i).setCheck(!vouchers.get(i).isCheck());
            }
        }
        applyVoucher(vouchers.get(position));
        vouchersAdapter.updateItems(vouchers);
    }
}
