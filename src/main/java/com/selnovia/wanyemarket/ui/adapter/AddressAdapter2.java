/*
 * Binds Address entries to item_line_man rows, showing name, phone and the combined
 * region-plus-street text, and checks exactly the row whose position equals selectedIndex. The
 * selection lives only in selectedIndex, and setSelectedIndex redraws the list so the old row
 * unchecks and the new one checks.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.Address;

import java.util.List;

public class AddressAdapter2 extends BaseBitmapAdapter {

    /**
     * Starts at 0, so the first address is checked until a caller picks another; an index outside
     * the list leaves every row unchecked.
     */
    int selectedIndex = 0;

    public AddressAdapter2(Context context, List<? extends Object> items) {
        super(context, items);

    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // The redraw is needed because each row reads selectedIndex only when getView binds it.
        notifyDataSetChanged();
    }




    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Address item = (Address) getItem(position);
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_line_man, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();

        }
        // Both branches are needed because a recycled row may still carry the check from the
        // position it showed before.
        if (selectedIndex == position) {
            holder.getCheckBox().setChecked(true);
        } else {
            holder.getCheckBox().setChecked(false);
        }
        holder.getTitle().setText(item.getName());
        holder.getTitle().getPaint().setFakeBoldText(true);
        holder.getSubtitle().setText(item.getTel());
        holder.getSubtitle().getPaint().setFakeBoldText(true);
        // The parts are joined with no separator, e.g. province "A", city "B", county "C" and
        // address "D" give "ABCD".
        String txt = item.getProvince_name();
        txt += item.getCity_name();
        txt += item.getCounty_name();
        txt += item.getAddress();
        holder.getStatus().setText(txt);
        // only the first entry keeps its icon visible
        if (position == 0) {
            // The call is kept for its side effect: the getter sets the icon VISIBLE, restoring it
            // on a row recycled from a later position where it was set GONE.
            holder.getImage1();
        } else {
            holder.getImage1().setVisibility(View.GONE);
        }
        return convertView;
    }
}
