/*
 * Fills list rows from Active records. Each row inflates the item_home_active layout once and
 * keeps its view holder in the view tag. On every bind the image is resized to a fixed banner size
 * and Glide loads the record's image into it.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Active;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.utils.DensityUtil;

import java.util.List;

public class ActiveAdapter extends BaseBitmapAdapter {
    int itemWidth;
    int itemHeight;
    public ActiveAdapter(Context context, List<? extends Object> datas) {
        super(context, datas);
        // The width is the screen width less 1dp converted to pixels, and the height is a quarter
        // of that width. For example, on a 1080px screen where 1dp is 3px, integer division gives
        // 1077 by 269.
        itemWidth =AppConfig.getInstance().getScreenWidth()- DensityUtil.dpToPx(context,1.0F);
        itemHeight =(AppConfig.getInstance().getScreenWidth()- DensityUtil.dpToPx(context,1.0F))/4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         Active data = (Active) getItem(position);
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
        Glide.with(context).load(data.getImg()).apply(new RequestOptions().placeholder(R.mipmap.activity_network)).into(holder.getImage1());
        return convertView;
    }
}
