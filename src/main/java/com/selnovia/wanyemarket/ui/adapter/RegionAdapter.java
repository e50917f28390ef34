/*
 * Lists Province names and marks one row as selected with a white background. The selected index
 * is kept in the adapter, and changing it redraws every row so the old selection loses its
 * highlight.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Province;
import com.selnovia.wanyemarket.ui.adapter2.SingleTypeAdapter;
import com.selnovia.wanyemarket.ui.adapter2.ViewHolder;

import java.util.List;

public class RegionAdapter extends SingleTypeAdapter<Province> {
	/**
	 * Starts at 0, so the first row is highlighted before setSelectedPosition is ever called.
	 */
	int selectedPosition;

	public RegionAdapter(Context context, int layoutResourceId, List<Province> items) {
		super(context, layoutResourceId, items);
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// A full redraw is needed because both the old and the new selected rows must change their
		// look.
		notifyDataSetChanged();
	}

	@Override
	protected void convert(ViewHolder holder, Province item, int position) {
		((TextView) holder.getView(R.id.textView1)).setText(item.getName());
		// The selected row gets red text only at position 0 and dark text elsewhere. Unselected
		// rows reset both colour and background because their views may be recycled from a
		// selected row.
		if (position == selectedPosition) {
			if (selectedPosition == 0) {
				((TextView) holder.getView(R.id.textView1)).setTextColor(mContext.getResources().getColor(R.color.tv_red));
			} else {
				((TextView) holder.getView(R.id.textView1)).setTextColor(mContext.getResources().getColor(R.color.black_light));
			}
			((LinearLayout) holder.getView(R.id.layout_1)).setBackgroundColor(
					mContext.getResources().getColor(R.color.white));
		} else {
			((TextView) holder.getView(R.id.textView1)).setTextColor(
					mContext.getResources().getColor(R.color.black_light));
			((LinearLayout) holder.getView(R.id.layout_1)).setBackgroundDrawable(
					mContext.getResources().getDrawable(R.drawable.list_item_bg_1));
		}
	}

}
