/*
 * Renders order-confirmation rows for Good items: name, formatted original price, quantity, spec
 * text and product image. Views are reused via the tagged ItemViewHolder.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.utils.DensityUtil;

import java.util.List;

public class GoodOrderConfirmAdapter extends BaseBitmapAdapter {
    public GoodOrderConfirmAdapter(Context context, List<? extends Object> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Good good = (Good) getItem(position);
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_good_orderconfirm, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        final ImageView imageView = holder.getImage1();
        final ImageView imageView2 = holder.getImage2();
        final TextView textView1 = holder.getTitle();
        final TextView textView2 = holder.getSubtitle();
        final TextView textView4 = holder.getStatus();

        final TextView textView3 = holder.getPrice();
        final TextView textView5 = holder.getCount2();

        textView1.setText(good.getName());

        textView2.setText(DensityUtil.formatPrice(context,good.getOri_price(),R.style.tv_money_shop_small, R.style.tv_money_shop_big));

        // A now_price of "-1" or an empty string counts as no discount; in both branches the
        // status text and second image are hidden.
        if (good.getNow_price().equals("-1")||good.getNow_price().equals("")) {
            textView4.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
        }else {
            textView4.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            // Discount is (ori_price − now_price) × buy_sum as a float. For example, "10.5", "8"
            // and 2 give 立减5.0元. Both prices must parse as numbers here, or parseFloat throws
            // NumberFormatException.
            textView4.setText("立减" + Float.valueOf((Float.parseFloat(good.getOri_price()) - Float.parseFloat(good.getNow_price())) * good.getBuy_sum()) + "元");
        }
        textView3.setText("x" + good.getBuy_sum());
        textView5.setText("规格：" + good.getGuige_cs());
        // Plain load with no transform or placeholder, unlike the gift rows.
        Glide.with(context).load(good.getImg()).into(imageView);
        return convertView;
    }
}
