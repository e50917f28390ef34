/*
 * Shows the summary of a submitted order passed in the Intent: order id, payment mode, totals and
 * the current device time as the order time. button1 simply closes the screen.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.util.DateUtils;

/**
 * Order submission completed
 */
public class OrderConfirmSuc extends Base implements View.OnClickListener{

    Order order = new Order();

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("订单提交");
        // The Order is read under its full class name, not its simple name, so the sender must use
        // that key; a missing extra leaves order null and the next line throws.
        order = (Order) getIntent().getExtras().get(Order.class.getName());
        ((TextView)findViewById(R.id.textView1)).setText(getString(R.string.order_id, order.getOrder_id()));
        ((TextView)findViewById(R.id.textView2)).setText(getString(R.string.order_pay_mode, order.getPs_type()));
        ((TextView)findViewById(R.id.textView3)).setText(getString(R.string.order_tm, DateUtils.getCurrentTime("yyyy-MM-dd HH:mm")));
        ((TextView)findViewById(R.id.textView2_)).setText(order.getTotal_price());
        ((TextView)findViewById(R.id.textView2_1)).setText(order.getTotal_hb());
        ((TextView)findViewById(R.id.textView2_2)).setText(order.getTotal_jf());

        findViewById(R.id.button1).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_orderconfirm_suc;
    }

    @Override
    protected void onNavigationBack() {
        super.onNavigationBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                finish();
                break;

            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
