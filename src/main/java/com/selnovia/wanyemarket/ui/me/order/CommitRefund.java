/*
 * Shows an order summary and cancels the order once a reason is given. The order arrives in the
 * extras under the full Order class name. bindOrderInfo fills in the date, the product and its
 * prices, the item count and total, the image and the receipt status. Submitting checks the reason
 * first and then sends a CancelOrderRequest with its own response handler. That handler parses the
 * reply, shows a toast, sets result 5 and finishes. The wallet and back rows only toggle their
 * checkboxes and selectedRefundWay.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.constants.UrlConstants;
import com.selnovia.wanyemarket.request.shop.CancelOrderRequest;
import com.selnovia.wanyemarket.request.shop.OrderActionResponse;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.util.DateUtils;
import org.cj.http.protocol.HttpRequest;

public class CommitRefund extends Base implements View.OnClickListener
{

    EditText reasonEdit;
    ImageView goodImage;

    Order order = new Order();

    int refundWayDefault = 1;
    int selectedRefundWay = 2;

    @Override
    public void onInit(Bundle savedInstanceState)
    {
        super.onInit(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.bt_cancle_order);
        setRightButton(R.string.bt_submit);
        goodImage = (ImageView) findViewById(R.id.imageView1);
        reasonEdit = (EditText) findViewById(R.id.editText1);
        // The full class name is the key here, the same as in ApplyRefund, so callers must use
        // getName when putting the order.
        order = (Order) getIntent().getExtras().get(Order.class.getName());

        findViewById(R.id.layout_wallet).setOnClickListener(this);
        findViewById(R.id.layout_back).setOnClickListener(this);

        findViewById(R.id.layout_9).setVisibility(View.GONE);

        bindOrderInfo();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_commit_refund;
    }

    @Override
    protected void onRightTextClick()
    {
        super.onRightTextClick();
        // Nothing is sent unless checkReason passes; it shows its own toast when it fails.
        if (checkReason())
        {
            submitRefund(1);
        }
    }

    public void submitRefund(int status)
    {
        // The inline ResponseHandler takes this reply, so it does not go through onResponse's
        // OrderActionResponse branch.
        sendRequest(new CancelOrderRequest(order.getId(), 1, reasonEdit.getText().toString()), new ResponseHandler()
        {
            @Override
            public void onSuccess(String response) throws Exception
            {
                super.onSuccess(response);
                new XmlResponseParser().parseResponse(response);
                showToastRes(R.string.HINT_CANCLED);
                setResult(5);
                finish();
            }
        });
    }

    @Override
    public void onResponse(HttpRequest request, String response) throws Exception
    {
        super.onResponse(request, response);
        // Handles only OrderActionResponse replies; the cancel reply is dealt with in
        // submitRefund.
        if (request instanceof OrderActionResponse)
        {
            new XmlResponseParser().parseResponse(response);
            showToastRes(R.string.HINT_SUBMIT);
            setResult(5);
            finish();
        }
    }

    /**
     * Reformats the stored yyyyMMddHHmmss timestamp into yyyy-MM-dd HH:mm. It also draws the
     * original price with a strike-through, next to the buy price.
     */
    public void bindOrderInfo()
    {
        ((TextView) findViewById(R.id.textView1)).setText(DateUtils.formatDate(order.getDate(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));

        ((TextView) findViewById(R.id.textView4)).setText(order.getGood().getName());
        ((TextView) findViewById(R.id.textView5)).setText(getString(R.string.tx_price_, order.getGood().getBuy_price()));
        ((TextView) findViewById(R.id.textView6)).setText(getString(R.string.tx_price_, order.getGood().getOri_price()));
        ((TextView) findViewById(R.id.textView6)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        if (order.getDeliver_time().length() == 12)
        {
            ((TextView) findViewById(R.id.textView7)).setText(Html.fromHtml(getString(R.string.tx_order_ms, order.getAll_goods(), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(order.getTotal_price())))));
        } else
        {
            ((TextView) findViewById(R.id.textView7)).setText(Html.fromHtml(getString(R.string.tx_order_ms, order.getAll_goods(), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(order.getTotal_price())))));
        }
        goodImage.setVisibility(View.VISIBLE);
        Glide.with(this).load(order.getGood().getImg()).into(goodImage);
        // Sets the receipt text only for status 2 with a receive status of 1, 2 or 3; in every
        // other case textView2 keeps whatever the layout gave it.
        switch (order.getStatus())
        {
            case 2:
                if (order.getRevc_status() == 1 || order.getRevc_status() == 2)
                {
                    ((TextView) findViewById(R.id.textView2)).setText(getString(R.string.tx_wait_rev));
                } else if (order.getRevc_status() == 3)
                {
                    ((TextView) findViewById(R.id.textView2)).setText(getString(R.string.tx_has_rev));
                }
                break;
        }
    }

    /**
     * Returns false and shows a toast when the reason field is empty or null, as judged by
     * TextUtils.isEmpty.
     */
    public boolean checkReason()
    {
        boolean ok = true;
        if (TextUtils.isEmpty(reasonEdit.getText().toString()))
        {
            showToast("请输入退货退款原因");
            ok = false;
        }
        return ok;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The two rows act as one radio choice: each tap checks its own box and clears the
            // other.
            case R.id.layout_wallet:
                selectedRefundWay = 1;
                ((CheckBox) findViewById(R.id.checkBoxWallet)).setChecked(true);
                ((CheckBox) findViewById(R.id.checkBoxBack)).setChecked(false);
                break;
            case R.id.layout_back:
                selectedRefundWay = 2;
                ((CheckBox) findViewById(R.id.checkBoxWallet)).setChecked(false);
                ((CheckBox) findViewById(R.id.checkBoxBack)).setChecked(true);
                break;
        }
    }
}
