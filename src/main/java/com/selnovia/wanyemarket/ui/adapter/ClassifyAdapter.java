/*
 * Shows a column of Type names with one selected row, set by setSelectedPosition, which redraws
 * everything. The selected row has red text on white and the others have dark text on gray.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;

import java.util.List;

public class ClassifyAdapter extends BaseBitmapAdapter {

    /**
     * Defaults to 0 so the first type starts selected. No getter is provided.
     */
    int selectedPosition;
    public ClassifyAdapter(Context context, List<? extends Object> data) {
        super(context, data);

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        // Items must be Type objects.
        Type type = (Type) getItem(position);
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_classfy, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // Both branches restore the text color and background, because recycled rows keep whatever
        // they last showed.
        if(position==selectedPosition){
            viewHolder.getTitle().setTextColor(context.getResources().getColor(R.color.red_bar));
            viewHolder.getBottomLayout().setBackgroundColor(context.getResources().getColor(R.color.white));
        }else{
            viewHolder.getTitle().setTextColor(context.getResources().getColor(R.color.black_light));
            viewHolder.getBottomLayout().setBackgroundColor(context.getResources().getColor(R.color.gray_));
        }
        viewHolder.getTitle().setText(type.getName());

        return convertView;
    }
}
