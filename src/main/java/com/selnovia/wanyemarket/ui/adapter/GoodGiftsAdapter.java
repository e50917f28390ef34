/*
 * Renders gift rows from Good items: name, original price formatted by DensityUtil.formatPrice
 * with small and big money styles, quantity, spec text and a rounded product image. Row views are
 * reused through the tagged ItemViewHolder.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.GlideUtil;

import java.util.List;

public class GoodGiftsAdapter extends BaseBitmapAdapter {
    Handler handler2;

    public GoodGiftsAdapter(Context context, List<? extends Object> items, Handler handler2) {
        super(context, items);
        this.handler2 = handler2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Good good = (Good) getItem(position);
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_good_gifts, null);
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

        textView2.setText(DensityUtil.formatPrice(context, good.getOri_price(), R.style.tv_money_shop_small, R.style.tv_money_shop_big));
        // Whichever way this check goes, the status text and second image end up GONE, so no row
        // shows them, recycled or not.
        if (good.getNow_price().equals("-1")||good.getNow_price().equals("")) {
            textView4.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
        } else {
            textView4.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
        }
        // The quantity reads "x" plus buy_sum (buy_sum 3 gives "x3"), and the spec line is
        // prefixed with 规格.
        textView3.setText("x" + good.getBuy_sum());
        textView5.setText("规格：" + good.getGuige_cs());
        // Glide loads asynchronously into the first image with a rounded transform of radius 5. A
        // new into() on a recycled view replaces that view's earlier request.
        Glide.with(context).load(good.getImg())
                .apply(new com.bumptech.glide.request.RequestOptions().transform(new GlideUtil.GlideRoundTransform(context, 5))).into(imageView);

        return convertView;
    }

}
