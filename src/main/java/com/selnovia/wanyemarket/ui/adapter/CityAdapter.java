/*
 * Lists City names with at most one highlighted row, chosen through setSelectedPosition, which
 * redraws the list.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.City;

import java.util.List;

public class CityAdapter extends BaseBitmapAdapter {

    /**
     * -1 matches no position, so nothing is highlighted until a selection is set.
     */
    private int selectedPosition=-1;

    public CityAdapter(Context context, List<? extends Object> data) {
        super(context, data);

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
        ItemViewHolder viewHolder;
        City city = (City) getItem(position);
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_data, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // The selected row gets a flat gray background and the others get the pressable drawable
        // back. Both branches are needed because recycled rows keep their old background.
        if(position==selectedPosition){
            viewHolder.getTitle().setBackgroundColor(context.getResources().getColor(R.color.gray_1));
        }else{
            viewHolder.getTitle().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_white_to_gray_bg));
        }
        // Items must be City objects.
        viewHolder.getTitle().setText(city.getName());

        return convertView;
    }
}
