/*
 * Builds order rows for a list. Each row shows the product image, the reformatted order date, the
 * product name, the item count and the total price, plus buttons that depend on the order status.
 * No button acts here; each one sends a Message to the supplied Handler with a numeric code and
 * the order as obj, and that Handler decides what happens. The status switch sets the status text
 * and which buttons are visible. After it, a separate label shows valid or invalid text and is
 * visible only when isTg is set.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.utils.GlideUtil.GlideRoundTransform;

import org.cj.utils.DateUtil;

import java.util.List;

public class OrderAdapter extends BaseBitmapAdapter {
    /**
     * Used by every click listener below, so it must be non-null before any button is pressed.
     */
    Handler handler;

    public OrderAdapter(Context context, List<?> objects, Handler handler) {
        super(context, objects);
        this.handler = handler;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Order order = (Order) getItem(position);
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        LinearLayout layout = holder.getBottomLayout();
        ImageView icon = holder.getImage1();
        final Button button1 = holder.getDecreaseButton();
        Button button2 = holder.getIncreaseButton();
        Button button3 = holder.getActionButton();
        Button button4 = holder.getSecondActionButton();
        TextView title = holder.getTitle();
        TextView status = holder.getSubtitle();
        TextView price = holder.getPrice();
        TextView total = holder.getTotal();

        Glide.with(context).load(order.getGood().getImg())
                .apply(new RequestOptions().transform(new GlideRoundTransform(context, 5)).placeholder(R.mipmap.network)).into(icon);

        // The stored date is read with the pattern yyyyMMddHHmmss and shown as yyyy-MM-dd HH:mm.
        title.setText(DateUtil.format(order.getDate(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
        price.setText(order.getGood().getName());
        // The count is turned into a String before it fills the tx_order_ms_ format.
        total.setText(Html.fromHtml(context.getString(R.string.tx_order_ms_,
                order.getAll_goods() + "")));
        // The bottom layout is shown and button3 hidden for every row before any status-specific
        // setup.
        layout.setVisibility(View.VISIBLE);
        button3.setVisibility(View.GONE);
        // The second action button sends code 115 with the order, whatever the status.
        holder.getSecondActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(115, order).sendToTarget();
            }
        });

        switch (order.getStatus()) {
            case 2:
                button4.setVisibility(View.VISIBLE);
                button2.setVisibility(View.GONE);
                button1.setVisibility(View.GONE);
                // atstatus 1 shows the in-progress text; 0 and any other value show the waiting
                // text.
                if (order.getAtstatus() == 0) {
                    status.setText("等待配货");
                } else if (order.getAtstatus() == 1) {
                    status.setText("配货中");
                } else {
                    status.setText("等待配货");
                }
                break;
            case 3://待收货
                status.setText("待收货");
                button1.setVisibility(View.GONE);
                button1.setText(context.getString(R.string.tx_link_kd_));
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Code 27 is wired to button1 here, although this case hides button1.
                        handler.obtainMessage(27, order).sendToTarget();
                    }
                });
                button2.setVisibility(View.VISIBLE);
                button2.setText(context.getString(R.string.bt_confirm_rev));
                holder.getFrameLayout().setVisibility(View.VISIBLE);
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming receipt sends code 11.
                        handler.obtainMessage(11, order).sendToTarget();
                    }
                });
                break;
            case 4://待付款
                // Awaiting payment: button1 cancels the order with code 9, and button2 pays with
                // code 8.
                button1.setVisibility(View.VISIBLE);
                button1.setText("取消订单");
                button3.setVisibility(View.GONE);
                button2.setVisibility(View.VISIBLE);
                button4.setVisibility(View.GONE);
                holder.getFrameLayout().setVisibility(View.VISIBLE);
                button2.setText("付款");
                status.setText("等待付款");
                // An overdue value of 2 replaces the status with the expired text and hides the
                // pay button.
                if (order.getOverdue() == 2) {
                    status.setText("已过期");
                    button2.setVisibility(View.GONE);
                }

                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.obtainMessage(8, order).sendToTarget();
                    }
                });
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.obtainMessage(9, order).sendToTarget();
                    }
                });
                break;
            case 5://待评价
                status.setText(context.getString(R.string.tx_wait_evaluate));
                button1.setText(context.getString(R.string.bt_del_order));
                button1.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                // Code 10 requests deletion, in this case and in status 6.
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.obtainMessage(10, order).sendToTarget();
                    }
                });
                break;
            case 6:
                status.setText("已关闭");
                button1.setText(context.getString(R.string.bt_del_order));
                button2.setVisibility(View.GONE);
                button4.setVisibility(View.GONE);
                button1.setVisibility(View.VISIBLE);
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.obtainMessage(10, order).sendToTarget();
                    }
                });
                break;

        }
        // An isTgValid of "1" shows the invalid text, any other non-empty value shows the valid
        // text, and a null or empty value clears the label.
        if (!TextUtils.isEmpty(order.getIsTgValid())) {
            holder.getStatus().setText(order.getIsTgValid().equals("1") ? R.string.invalid : R.string.valid);
        } else {
            holder.getStatus().setText("");
        }
        // Whether the label is visible depends only on isTg, not on its text.
        holder.getStatus().setVisibility(order.isTg() ? View.VISIBLE : View.GONE);
        holder.getCount2().setText(order.getTotal_price());

        return convertView;
    }
}
