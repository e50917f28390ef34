/*
 * Shows brand groups: each row sets the group's name as its title and fills a nested grid with the
 * group's sub-brands through a BrandGridAdapter.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Brand;

import java.util.List;

public class BrandAdapter2 extends BaseBitmapAdapter {

    public BrandAdapter2(Context context, List<? extends Object> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Brand data = (Brand) getItem(position);
        ItemViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_brand,null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.getTitle().setText(data.getName());
        // A fresh grid adapter is built on every bind, so a recycled row always shows the
        // sub-brands of the group now at this position.
        BrandGridAdapter brandAdapter = new BrandGridAdapter(context, data.getBrands());
        holder.getPicGrid().setAdapter(brandAdapter);
        return convertView;
    }
}
