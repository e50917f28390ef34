/*
 * Lists Type names and highlights the row at selectedPosition; setSelectedPosition moves the
 * highlight and redraws the list.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;

import java.util.List;

public class TypeAdapter extends BaseBitmapAdapter {
    Context context2;
    public TypeAdapter(Context context, List<? extends Object> items) {
        super(context, items);
        this.context2 = context;
    }

    /**
     * Starts at 0 as an int field default, so the first row is highlighted until a selection is
     * set.
     */
    int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(final int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws every row, so the old selection loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Type type = (Type) getItem(position);
        ItemViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pop1, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.getTitle().setText(type.getName());
        // Both branches set the text colour and the background, so a recycled row never keeps
        // another row's highlight. The selected row gets red text on white; the others get
        // black_light text on the list_item_bg_1 drawable.
        if (position==selectedPosition){
            holder.getTitle().setTextColor(context2.getResources().getColor(R.color.tv_red));
            holder.getBottomLayout().setBackgroundColor(context2.getResources().getColor(R.color.white));
        }else{
            holder.getTitle().setTextColor(context2.getResources().getColor(R.color.black_light));
            holder.getBottomLayout().setBackgroundDrawable(context2.getResources().getDrawable(R.drawable.list_item_bg_1));
        }
        return convertView;
    }
}
