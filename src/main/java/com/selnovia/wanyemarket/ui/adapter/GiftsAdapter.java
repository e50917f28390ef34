/*
 * Shows gift banners in the item_home_active layout, forcing each image to the full screen width
 * and a third of it in height and loading it with Glide.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Gifts;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.utils.RoundedCornersTransform;

import java.util.List;

public class GiftsAdapter extends BaseBitmapAdapter {
    int itemWidth;
    int itemHeight;
    RequestOptions requestOptions;
    public GiftsAdapter(Context context, List<? extends Object> datas) {
        super(context, datas);
        // On a 1080px screen each image becomes 1080 by 360.
        itemWidth = AppConfig.getInstance().getScreenWidth();
        itemHeight = AppConfig.getInstance().getScreenWidth()/3;
          // Built once per adapter and reused by every bind, these options apply
          // RoundedCornersTransform with a value of 5 and show the activity_network placeholder
          // while loading.
          requestOptions = new RequestOptions().transform(new RoundedCornersTransform(context,5))
                .placeholder(R.mipmap.activity_network);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Gifts data = (Gifts) getItem(position);
        ItemViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_home_active,null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        ViewGroup.LayoutParams layoutParams = holder.getImage1().getLayoutParams();
        layoutParams.width=itemWidth;
        layoutParams.height=itemHeight;
        holder.getImage1().setLayoutParams(layoutParams);
        Glide.with(context).load(data.getImg()).apply(requestOptions).into(holder.getImage1());
        return convertView;
    }
}
