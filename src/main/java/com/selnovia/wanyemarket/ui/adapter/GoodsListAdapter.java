/*
 * Renders product list rows from Good items: name, the xsm text, prices, the jf and hb values, an
 * image and a button image whose taps are posted to the handler. Goods with tj set also show a
 * badge and struck-through old prices.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.utils.GlideUtil;

import java.util.List;

public class GoodsListAdapter extends BaseBitmapAdapter {
    Handler handler3;

    public GoodsListAdapter(Context context, List<? extends Object> items, Handler handler3) {
        super(context, items);
        this.handler3 = handler3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Good good = (Good) getItem(position);
        ItemViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_goods_list, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.getSubtitle().setText(good.getName());
        holder.getStatus().setText(good.getXsm());
        // The shared row holder has no view for the old points price; the row's own is used.
        TextView quantity = (TextView) convertView.findViewById(R.id.textView4_2);
        // Both branches set the visibility of the badge and of both old-price views, so a recycled
        // row never keeps the previous item's tj state.
        if (good.isTj()) {
            holder.getImage3().setVisibility(View.VISIBLE);
            holder.getPriceAlt().setVisibility(View.VISIBLE);
            holder.getPriceAlt().setText(good.getOld_price());
            // setFlags replaces all of the paint's flags, leaving only strike-through and
            // anti-aliasing set; the non-tj branch hides these views instead of clearing the flag.
            holder.getPriceAlt().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            quantity.setVisibility(View.VISIBLE);
            quantity.setText(good.getJf_old());
            quantity.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            holder.getImage3().setVisibility(View.GONE);
            holder.getPriceAlt().setVisibility(View.GONE);
            quantity.setVisibility(View.GONE);
        }

        holder.getPrice().setText(good.getOri_price());


        holder.getBrand().setText(good.getJf());
        holder.getCount2().setText(good.getHb());
        Glide.with(context).load(good.getImg())
                .apply(new com.bumptech.glide.request.RequestOptions().transform(new GlideUtil.GlideRoundTransform(context, 5)).placeholder(R.mipmap.network)).into(holder.getImage1());
        // Each bind sets a new listener that captures this row's good; a tap sends message 21 with
        // that good as its object.
        holder.getImage2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler3.obtainMessage(21, good).sendToTarget();
            }


        });
        return convertView;
    }
}
