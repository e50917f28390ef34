/*
 * Lists service types, each row showing the type's name above a nested grid of its classes. Each
 * bind gives the grid a fresh ClassGridAdapter, so a recycled row always shows the current type's
 * classes.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;

import java.util.List;

/**
 * 服务分类
 */
public class TypeListAdapter extends BaseBitmapAdapter {

    public TypeListAdapter(Context context, List<? extends Object> data) {
        super(context, data);

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        // Items must be Type objects.
        Type type = (Type) getItem(position);
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_classify, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        viewHolder.getTitle().setText(type.getName());

        // A new grid adapter is built on every bind from the type's getClasses list. Each class
        // cell then opens FilterSearch when tapped.
        ClassGridAdapter gridAdapter=new ClassGridAdapter(context,type.getClasses());
        viewHolder.getPicGrid().setAdapter(gridAdapter);
        return convertView;
    }
}
