/*
 * Displays sub-brand images in a grid: each cell is sized from the screen width, loads its image
 * with Glide and, when tapped, opens FilterSearch for that sub-brand.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.utils.DensityUtil;

import java.util.List;

public class BrandGridAdapter extends BaseBitmapAdapter {
    int itemWidth;
    int itemHeight;
    public BrandGridAdapter(Context context, List<? extends Object> datas) {
        super(context, datas);
        // Both sizes start from the screen width less 15dp in pixels: the width is half of it and
        // the height a quarter, e.g. 1080px where 15dp is 45px gives 517 by 258.
        itemWidth =(AppConfig.getInstance().getScreenWidth()- DensityUtil.dpToPx(context,15.0F))/2;
        itemHeight =(AppConfig.getInstance().getScreenWidth()- DensityUtil.dpToPx(context,15.0F))/4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listener below can capture it.
        final Brand.SBrand data = (Brand.SBrand) getItem(position);
        ItemViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_brand_grid,null);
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
        // The listener is replaced on every bind, so a recycled cell opens the sub-brand it now
        // shows rather than the one it was first built for.
        holder.getImage1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is keyed by the Brand class name but holds the SBrand item; putExtra
                // accepts it only if SBrand is Serializable or Parcelable.
                context.startActivity(new Intent(context, FilterSearch.class).putExtra(Brand.class.getName(),data));
            }
        });
        return convertView;
    }
}
