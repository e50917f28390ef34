/*
 * Lists bank names: each row reuses or inflates the item_data layout and sets its title to the
 * bank's name.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Bank;

import java.util.List;

/**
 * 功能:银行名称列表适配器
 */
public class BankAdapter extends BaseBitmapAdapter {

    public BankAdapter(Context context, List<? extends Object> datas) {
        super(context, datas);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         // Every list element must be a Bank; a recycled row takes its holder from the view tag,
         // and a new row creates the holder and stores it there.
         Bank data = (Bank) getItem(position);
        ItemViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_data,null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.getTitle().setText(data.getName());
        return convertView;
    }
}
