/*
 * Shows each Good in an item_integral_exchange row: the image with a placeholder, the name, the
 * required points inserted into the tx_need_integral string and rendered with Html.fromHtml, and
 * the good's bk text in the status view.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;

import java.util.List;

public class IntegralExchangeAdapter extends BaseBitmapAdapter {
    public IntegralExchangeAdapter(Context context, List<?extends Object> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Good good=(Good)getItem(i);
        // A new row is inflated only when none is given to reuse; a reused row supplies its holder
        // from the tag.
        ItemViewHolder itemViewHolder;
        if (view==null){
            view=inflater.inflate(R.layout.item_integral_exchange,null);
            itemViewHolder=new ItemViewHolder(view);
            view.setTag(itemViewHolder);
        }else{
            itemViewHolder=(ItemViewHolder) view.getTag();
        }
        // Unlike the grid adapter, a new RequestOptions is built on each bind, with only the
        // placeholder set.
        Glide.with(context).load(good.getImg()).apply(new RequestOptions().placeholder(R.mipmap.network)).into(itemViewHolder.getImage1());
        itemViewHolder.getTitle().setText(good.getName());
        // getHave_point is inserted as a format argument; the single-argument Html.fromHtml then
        // parses any markup in the resulting string.
        itemViewHolder.getSubtitle().setText(Html.fromHtml(context.getString(R.string.tx_need_integral,good.getHave_point())));
        itemViewHolder.getStatus().setText(good.getBk());
        return view;
    }
}
