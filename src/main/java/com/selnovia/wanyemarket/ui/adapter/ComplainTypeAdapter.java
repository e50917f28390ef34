/*
 * A single-choice list of complaint types. It uses the same item_cancle_reason row as
 * CancelReasonAdapter and checks only the row at selectedPosition. setSelectedPosition redraws the
 * list so the old check clears.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ComplainType;

import java.util.List;

public class ComplainTypeAdapter extends BaseBitmapAdapter {

    /**
     * Starts at 0 so the first type is preselected. A value outside the list checks nothing.
     */
    int selectedPosition = 0;

    public ComplainTypeAdapter(Context context, List<? extends Object> data) {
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
        // Items must be ComplainType objects.
        ComplainType complainType = (ComplainType) getItem(position);
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_cancle_reason, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // Both branches set the checkbox, because recycled rows keep their last checked state.
        if (position == selectedPosition) {
            viewHolder.getCheckBox().setChecked(true);
        } else {
            viewHolder.getCheckBox().setChecked(false);
        }
        viewHolder.getTitle().setText(complainType.getName());

        return convertView;
    }
}
