/*
 * Lists province names and highlights a single selected row. selectedPosition starts at -1, so no
 * row is highlighted at first. Setting it redraws the whole list so the old highlight is removed
 * and the new one appears.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Province;

import java.util.List;

public class ProvinceAdapter extends BaseBitmapAdapter {

    /**
     * -1 cannot match any position, because positions start at 0.
     */
    private int selectedPosition = -1;

    public ProvinceAdapter(Context context, List<?> objects) {
        super(context, objects);
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Province province = (Province) getItem(position);
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_data, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // Both branches set the background, so a recycled view never keeps an earlier row's
        // highlight; other rows get the white-to-gray drawable.
        if (position == selectedPosition) {
            holder.getTitle().setBackgroundColor(context.getResources().getColor(R.color.gray_1));
        } else {
            holder.getTitle().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_white_to_gray_bg));
        }
        holder.getTitle().setText(province.getName());

        return convertView;
    }
}
