/*
 * Shows service-class images in a grid of square cells, each a quarter of the screen width.
 * Tapping an image opens FilterSearch with that class. The size is fixed in the constructor, and
 * each bind resets the image size, reloads the picture and replaces the click handler.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.ui.home.FilterSearch;

import java.util.List;

/**
 * 服务分类
 */
public class ClassGridAdapter extends BaseBitmapAdapter {

    int itemWidth, itemHeight;
    public ClassGridAdapter(Context context, List<? extends Object> data) {
        super(context, data);
        // Width and height are both a quarter of the screen width, truncated, for example 1080 / 4
        // = 270px square.
        itemWidth = AppConfig.getInstance().getScreenWidth() / 4;
        itemHeight = AppConfig.getInstance().getScreenWidth() / 4;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        // final so the click listener below can capture this row's class.
        final Type.Class_ class_ = (Type.Class_) getItem(position);
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_classify_grid, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        ViewGroup.LayoutParams layoutParams =viewHolder.getImage1().getLayoutParams();
        // Each bind reassigns the params, so recycled cells keep the same square size.
        layoutParams.width = itemWidth; //设置当前控件布局的宽度
        layoutParams.height = itemHeight;//设置当前控件布局的高度
        viewHolder.getImage1().setLayoutParams(layoutParams);
        Glide.with(context).load(class_.getImg()).apply(new RequestOptions().placeholder(R.mipmap.network)).into(viewHolder.getImage1());

        // A new listener replaces the previous one on each bind, so a recycled cell opens the
        // class it currently shows.
        viewHolder.getImage1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class travels as an extra keyed by Type.Class_'s class name, and
                // FilterSearch must read it with the same key.
                context.startActivity(new Intent(context, FilterSearch.class).putExtra(Type.Class_.class.getName(), class_));
            }
        });

        return convertView;
    }

}
