/*
 * Shows one gift package, identified by the libao_id extra: its goods, price and original price,
 * the saving, and a total for a chosen quantity. loadData sends a LibaoDetailRequest, and
 * handleResponse fills goods, stores price and yPrice, sums item counts into totalNum and writes
 * the price texts. The quantity lives in buyNum and is changed by the text field and the minus and
 * plus buttons, all of which pass through the TextWatcher that recomputes the total. The confirm
 * button hands the results to OrderConfirmGifts.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.constants.UrlConstants;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request2.LibaoDetailRequest;
import com.selnovia.wanyemarket.net.response.home.LibaoDetailParser;
import com.selnovia.wanyemarket.request.shop.CartSubmitRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodGiftsAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirmGifts;

import java.util.ArrayList;

import org.cj.http.protocol.HttpRequest;

/**
 * 优惠活动详情界面
 */
public class GiftDetailActivity extends Base implements View.OnClickListener, AdapterView.OnItemClickListener {

    ListView listView;
    GoodGiftsAdapter adapter;
    ArrayList<Good> goods = new ArrayList<Good>();
    int page = 1;
    int pageSize = 10;
    boolean isRefresh = true;
    // 礼包的价格/原价
    String price = "", yPrice = "";
    String libaoId;

    String name = "";

    int buyNum = 1;

    EditText editText;

    /**
     * A message with what 21 must carry a Good in obj, and that good is added to the cart; other
     * values are ignored.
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

    /**
     * Sum of getBuy_sum over the loaded goods, passed on as "num". It starts at 0 and is only ever
     * added to.
     */
    int totalNum;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("优惠活动");
        listView = (ListView) findViewById(R.id.listView);
        adapter = new GoodGiftsAdapter(this, goods, handler);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        editText = (EditText) findViewById(R.id.editText1);
        libaoId = getIntent().getExtras().getString("libao_id");
        if (getIntent().hasExtra("name")) {
            name = getIntent().getExtras().getString("name");
            setToolbarTitle(name);
        }
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A typed quantity is taken when it is a whole number from 1 up that fits an int.
                if (!TextUtils.isEmpty(s) && s.length() < 10 && Integer.parseInt(s.toString()) > 0) {
                    buyNum = Integer.parseInt(s.toString());
                }
                // With buyNum at 1 the minus button is disabled, which keeps button taps from
                // taking the quantity below 1; any other value enables it.
                if (buyNum == 1) {
                    findViewById(R.id.button1).setEnabled(false);
                } else {
                    findViewById(R.id.button1).setEnabled(true);
                }
                // Until the detail response sets price, it is empty and no total is shown. For
                // example, price "12.5" and buyNum 3 give 37.5, formatted with MONEY_FORMAT into
                // the total-price string.
                if (!TextUtils.isEmpty(price)) {
                    Float totalPrice = Float.parseFloat(price) * buyNum;
                    ((TextView) findViewById(R.id.textView9)).setText(Html.fromHtml(getString(R.string.tx_total_price, UrlConstants.MONEY_FORMAT.format(totalPrice))));
                }
            }
        });
        // Setting the text runs the watcher once, so the minus button starts disabled for the
        // initial quantity of 1.
        editText.setText(String.valueOf(buyNum));
        loadData();
        findViewById(R.id.btn1).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
    }

    public void loadData() {
        LibaoDetailRequest request = new LibaoDetailRequest(libaoId, getCountyId());
        sendRequest(request);
    }

    @Override
    public void handleResponse(HttpRequest request, String url) throws Exception {
        super.handleResponse(request, url);
        MyApplication.getAppInstance().getLogger().log(url);
        if (request instanceof LibaoDetailRequest) {
            LibaoDetailParser parser = new LibaoDetailParser();
            parser.parseXml(url);
            goods.addAll(parser.getGoods());
            adapter.updateItems(goods);

            // price and yPrice are kept as strings for the watcher and for the order screen.
            price = parser.getPrice();
            yPrice = parser.getYPrice();
            ((TextView) findViewById(R.id.textView2)).setText(Html.fromHtml(getString(R.string.libao_des1, parser.getPrice())));
            // Runs right after goods are appended, so totalNum includes the items from this
            // response.
            calculateTotal();
            ((TextView) findViewById(R.id.textView4)).setText(parser.getName());
            ((TextView) findViewById(R.id.textView5)).setText("￥" + parser.getYPrice());
            // The saving is shown only when both prices are present. For example, original 20 and
            // price 15 give jian 5, shown as "-￥" plus the formatted 5 and passed into libao_des2.
            if (!TextUtils.isEmpty(parser.getYPrice()) && !TextUtils.isEmpty(parser.getPrice())) {
                Float jian = Float.parseFloat(parser.getYPrice()) - Float.parseFloat(parser.getPrice());
                ((TextView) findViewById(R.id.textView6)).setText("-￥" + UrlConstants.MONEY_FORMAT.format(jian));
                ((TextView) findViewById(R.id.textView3)).setText(Html.fromHtml(getString(R.string.libao_des2, jian)));
            }
            ((TextView) findViewById(R.id.textView7)).setText("￥" + parser.getPrice());
            ((TextView) findViewById(R.id.textView9)).setText(Html.fromHtml(getString(R.string.tx_total_price, TextUtils.isEmpty(price) ? price : UrlConstants.MONEY_FORMAT.format(Float.parseFloat(price) * buyNum))));
        } else if (request instanceof CartSubmitRequest) {
            XmlResponseParser parser = new XmlResponseParser();
            parser.parseXml(url);
            showToastRes(true, R.string.HINT_ADD_TROLLEY);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_detail;
    }

    public void calculateTotal() {
        for (int i = 0; i < goods.size(); i++) {
            totalNum += goods.get(i).getBuy_sum();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Here the position indexes goods directly, with no offset.
        startActivity(new Intent(this, GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:// 减
                // Minus and plus only change buyNum and rewrite the field; the watcher then
                // re-reads the text and updates the button state and the total.
                buyNum--;
                editText.setText(String.valueOf(buyNum));
                break;
            case R.id.button2:// 加
                buyNum++;
                editText.setText(String.valueOf(buyNum));
                break;
            case R.id.btn1:
                // OrderConfirmGifts receives the goods list under Good's simple class name, plus
                // price, y_price, libao_id, num (totalNum), buynum and name.
                startActivity(new Intent(this, OrderConfirmGifts.class).putExtra(Good.class.getSimpleName(), goods).putExtra("price", price).putExtra("y_price", yPrice)
                        .putExtra("libao_id", libaoId).putExtra("num", totalNum).putExtra("buynum", buyNum).putExtra("name", name));
                break;
            default:
                break;
        }
    }
}
