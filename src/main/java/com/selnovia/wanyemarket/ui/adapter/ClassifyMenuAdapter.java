/*
 * Shows sub-class tiles, each a square image plus a name. Glide loads the image with a
 * placeholder. The tile size is computed once from the screen width and reapplied on every bind.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.utils.DensityUtil;

import java.util.List;

public class ClassifyMenuAdapter extends BaseBitmapAdapter {
    int itemWidth, itemHeight;

    public ClassifyMenuAdapter(Context context, List<? extends Object> data) {
        super(context, data);
        // Removes a quarter of the screen width, splits the rest three ways and subtracts 36dp.
        // For example, on a 1080px screen where 36dp is 108px: (1080 - 270) / 3 - 108 = 162px.
        itemWidth = (AppConfig.getInstance().getScreenWidth() - AppConfig.getInstance().getScreenWidth() / 4) / 3 - DensityUtil.dip2px(context, 36);
        // Height equals width, so the image is square.
        itemHeight = itemWidth;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        // Items must be Type.Class_ objects.
        Type.Class_ class_ = (Type.Class_) getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_classfy_m, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // The existing params object is edited in place on every bind instead of passing new
        // params to setLayoutParams.
        viewHolder.getImage1().getLayoutParams().width = itemWidth;
        viewHolder.getImage1().getLayoutParams().height = itemHeight;

        Glide.with(context).load(class_.getImg()).apply(new RequestOptions().placeholder(R.mipmap.network)).into(viewHolder.getImage1());
        viewHolder.getTitle().setText(class_.getName());
        return convertView;
    }
}
