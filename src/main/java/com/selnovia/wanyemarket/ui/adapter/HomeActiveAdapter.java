/*
 * Renders activity banners from Gifts items as full-width images with rounded corners and a
 * placeholder, forcing a fixed 3:1 size on each row's image.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Gifts;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.utils.RoundedCornersTransform;

import java.util.List;

public class HomeActiveAdapter extends BaseBitmapAdapter {
    /**
     * Computed once, when the adapter is built. With a 1080 px screen the width is 1078 and the
     * height is 1078/3 = 359 after integer division; later screen changes are not picked up.
     */
    int itemWidth = AppConfig.getInstance().getScreenWidth()-2;
    int itemHeight = itemWidth/3;
    public HomeActiveAdapter(Context context, List<? extends Object> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Gifts gift = (Gifts) getItem(position);
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_active, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // The same LayoutParams object is edited and set back, so the new size applies before
        // Glide loads into the view.
        ViewGroup.LayoutParams params=holder.getImage1().getLayoutParams();
        params.width=itemWidth;
        params.height=itemHeight;
        holder.getImage1().setLayoutParams(params);
        Glide.with(context).load(gift.getImg()).apply(new com.bumptech.glide.request.RequestOptions().transform(new RoundedCornersTransform(context, 5)).placeholder(R.mipmap.activity_network)).into(holder.getImage1());
        return convertView;
    }
}
