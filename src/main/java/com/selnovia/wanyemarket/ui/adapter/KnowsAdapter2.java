/*
 * Binds Knows items into a single layout through SingleTypeAdapter: the name and date go into two
 * text views, and the image is loaded with Glide using one shared set of request options.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Knows;
import com.selnovia.wanyemarket.ui.adapter2.SingleTypeAdapter;
import com.selnovia.wanyemarket.ui.adapter2.ViewHolder;
import com.selnovia.wanyemarket.utils.RoundedCornersTransform;

import java.util.List;

public class KnowsAdapter2 extends SingleTypeAdapter<Knows> {

    /**
     * Built once per adapter and reused for every row. Field initializers run after the superclass
     * constructor returns, so mContext holds whatever that constructor assigned.
     */
    RequestOptions options =
            new RequestOptions()
                    .placeholder(R.mipmap.xinwenmoren)
                    .transform(new RoundedCornersTransform(mContext, 2));


    /**
     * The raw List is handed straight to SingleTypeAdapter; it is expected to hold Knows items.
     */
    public KnowsAdapter2(Context context, int layoutResId, List data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(ViewHolder holder, Knows knows, int position) {
        holder.setText2(R.id.tv_name, knows.getName());
        holder.setText2(R.id.tv_time, knows.getDate());
        Glide.with(mContext).load(knows.getImg()).apply(options).into((ImageView) holder.findView(R.id.iv_know));
    }
}
