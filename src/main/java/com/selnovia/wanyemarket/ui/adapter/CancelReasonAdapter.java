/*
 * A single-choice list of cancel-reason strings built on BaseBitmapAdapter. Only the row at
 * selectedPosition is checked. setSelectedPosition redraws every row so that the previous check
 * clears.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;

import java.util.List;

public class CancelReasonAdapter extends BaseBitmapAdapter {

    /**
     * Starts at 0 so the first reason is preselected. An out-of-range value leaves every row
     * unchecked.
     */
    int selectedPosition=0;
    public CancelReasonAdapter(Context context, List<? extends Object> data) {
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
        // Items must be Strings, or this cast throws ClassCastException.
        String type = (String) getItem(position);
        // A new row is inflated and its holder stored as the tag. A recycled row reuses the holder
        // from its tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_cancle_reason, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // Both branches set the checkbox because a recycled row keeps its previous checked state.
        if(position==selectedPosition){
            viewHolder.getCheckBox().setChecked(true);
        }else{
            viewHolder.getCheckBox().setChecked(false);
        }
        viewHolder.getTitle().setText(type);

        return convertView;
    }
}
