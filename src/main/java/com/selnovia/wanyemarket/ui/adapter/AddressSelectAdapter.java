/*
 * Single-choice address list: selectedIndex marks the one row whose checkbox is checked, and the
 * rest are cleared on each bind. This adapter sets no click listeners, so the caller picks a row
 * by calling setSelectedIndex, which redraws the list. The subtitle view is shown only on the
 * first row.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.Address;

import java.util.List;

public class AddressSelectAdapter extends BaseBitmapAdapter {
    public AddressSelectAdapter(Context context, List<?extends Object> objects) {
        super(context, objects);
    }

    /**
     * Defaults to 0, so the first row is checked until setSelectedIndex is called; the value is
     * not checked against the list size.
     */
    int selectedIndex;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * notifyDataSetChanged makes getView run again for the visible rows, which clears the old
     * row's checkbox and checks the new one.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int i, View contentView, ViewGroup viewGroup) {
        final Address address=(Address)getItem(i);
        ItemViewHolder itemViewHolder;
        if (contentView==null){
            contentView=inflater.inflate(R.layout.item_loc_change,null);
            itemViewHolder=new ItemViewHolder(contentView);
            contentView.setTag(itemViewHolder);
        }else{
            itemViewHolder=(ItemViewHolder) contentView.getTag();
        }
        // Visibility is set in both branches so a recycled row that was once position 0 does not
        // keep its subtitle.
        if (i==0){
            itemViewHolder.getSubtitle().setVisibility(View.VISIBLE);
        }else{
            itemViewHolder.getSubtitle().setVisibility(View.GONE);
        }

        if (i==selectedIndex){
            itemViewHolder.getCheckBox().setChecked(true);
        }else {
            itemViewHolder.getCheckBox().setChecked(false);
        }

        // The title joins city, county and street with no separator; the province is not included
        // in this row.
        itemViewHolder.getTitle().setText(address.getCity_name()+address.getCounty_name()+address.getAddress());
        itemViewHolder.getStatus().setText(address.getName());
        itemViewHolder.getPrice().setText(address.getTel());

        return contentView;
    }
}
