/*
 * Renders refund/return orders: each row shows the order's good image, name and brand, the
 * reformatted order date, a goods-count and price summary, and a status label chosen from
 * th_status. For some statuses the bottom button lets the user cancel the request (message 9) or
 * delete the order (message 10), each sent to the Handler with the Order. Other statuses hide the
 * bottom layout and show only the label.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.constants.UrlConstants;

import org.cj.util.DateUtil;

import java.util.List;

/**
 * 退款退货订单适配器
 */
public class RefundOrderAdapter extends BaseBitmapAdapter {

    /**
     * Receives the 9 and 10 action messages built in getView's listeners.
     */
    Handler messageHandler;


    public RefundOrderAdapter(Context context, List<? extends Object> items, Handler handler) {
        // Uses the two-argument base constructor, so the HTML helpers are created and the base
        // handler field stays null.
        super(context, items);
        this.messageHandler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Order order = (Order) getItem(position);
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_refund_order, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();

        }
        // Each getter also reveals its view; the bottom layout is revealed here but set again
        // below from the status.
        LinearLayout layout = holder.getBottomLayout();
        ImageView image = holder.getImage1();
        Button button = holder.getDecreaseButton();
        TextView orderNum = holder.getTitle();
        TextView th_status = holder.getSubtitle();
        TextView quantity = holder.getPrice();
        // Called only to reveal the count view; its text is not set.
        holder.getCount2();
        TextView brand = holder.getBrand();
        TextView total = holder.getTotal();
        // Loads the image URL of the order's good into the row's image view.
        Glide.with(context).load(order.getGood().getImg()).into(image);

        // Converts the stored date from the yyyyMMddHHmmss pattern to yyyy-MM-dd HH:mm for
        // display.
        orderNum.setText(DateUtil.formatDate(order.getDate(),"yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));
        quantity.setText(order.getGood().getName());
        brand.setText(order.getGood().getBrand());
        // A non-empty t_price is parsed and formatted with MONEY_FORMAT; an empty one is passed
        // through as is, so parseFloat never sees an empty string. The resource gets the goods
        // count first and the price second and is rendered as HTML.
        if(!order.getT_price().equals("")){
            total.setText(Html.fromHtml(context.getString(R.string.tx_buyNum_thNum, order.getT_goods(), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(order.getT_price())))));
        }else{
            total.setText(Html.fromHtml(context.getString(R.string.tx_buyNum_thNum,order.getT_goods(),order.getT_price())));
        }

        // Hidden by default, so any status not handled in the switch shows no button, even on a
        // recycled row that showed one before.
        layout.setVisibility(View.GONE);
        // Statuses 1, 2 and 3 offer cancelling with message 9; 8 and 9 offer deleting with message
        // 10; 4 and 20 hide the button.
        switch (order.getTh_status()){
            case 1:
                th_status.setText("已提交申请");
                th_status.setTextColor(context.getResources().getColor(R.color.meituan));
                layout.setVisibility(View.VISIBLE);
                button.setText("取消申请");
                // Each listener captures the final order, so a click reports the order this row
                // was bound to when it was last drawn.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageHandler.obtainMessage(9,order).sendToTarget();
                    }
                });
                break;
            case 2:
                th_status.setText("卖家同意申请");
                th_status.setTextColor(context.getResources().getColor(R.color.meituan));
                layout.setVisibility(View.VISIBLE);
                button.setText("取消申请");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageHandler.obtainMessage(9,order).sendToTarget();
                    }
                });
                break;
            case 3:
                th_status.setText("平台驳回");
                // A rejected request uses red text and a closed one gray; the other statuses share
                // one accent color.
                th_status.setTextColor(context.getResources().getColor(R.color.red_color));
                layout.setVisibility(View.VISIBLE);
                button.setText("取消申请");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageHandler.obtainMessage(9,order).sendToTarget();
                    }
                });
                break;
            case 4:
                th_status.setText("货物退回完毕");
                th_status.setTextColor(context.getResources().getColor(R.color.meituan));
                // Repeats the default hiding; a returned-goods status has no action.
                layout.setVisibility(View.GONE);
                break;
            case 8:
                th_status.setText("退款退货完成");
                th_status.setTextColor(context.getResources().getColor(R.color.meituan));
                layout.setVisibility(View.VISIBLE);
                button.setText("删除订单");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Completed requests are offered deletion rather than cancellation.
                        messageHandler.obtainMessage(10,order).sendToTarget();
                    }
                });
                break;
            case 9:
                th_status.setText("退款退货关闭");
                th_status.setTextColor(context.getResources().getColor(R.color.gray));
                layout.setVisibility(View.VISIBLE);
                button.setText("删除订单");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageHandler.obtainMessage(10,order).sendToTarget();
                    }
                });
                break;
            case 20:
                th_status.setText("平台打款中");
                th_status.setTextColor(context.getResources().getColor(R.color.meituan));
                // While the refund is being paid out, no action is offered.
                layout.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }


}
