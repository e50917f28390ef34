/*
 * A popup list of class names in which one row is drawn in red. A row is red only when it sits at
 * selectedPosition and its class id equals selectedId. Colors come from the context kept in
 * context3.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;

import java.util.List;

/**
 * 服务分类
 */
public class ClassPopAdapter extends BaseBitmapAdapter {
    /**
     * Holds the same context passed to the superclass and is used for color lookups.
     */
    Context context3;

    public ClassPopAdapter(Context context, List<? extends Object> data) {
        super(context, data);
        context3 = context;
    }

    /**
     * Defaults to 0. A row is highlighted only when both this and selectedId match it.
     */
    int selectedPosition;
    String selectedId = "";

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public String getSelectedId() {
        return selectedId;
    }

    /**
     * Does not redraw by itself, so call setSelectedPosition afterwards for the new id to show.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        Type.Class_ class_ = (Type.Class_) getItem(position);
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_pop, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        viewHolder.getTitle().setText(class_.getName());
        // Both must match. For example, if the position is 2 and the id is "15", row 2 turns red
        // only if its class has id "15". If the list is reloaded and a different class lands at
        // position 2, nothing is highlighted.
        if (position == selectedPosition && selectedId.equals(class_.getId())) {

            // Every bind sets one color or the other, so a recycled row never keeps a stale red.
            viewHolder.getTitle().setTextColor(context3.getResources().getColor(R.color.tv_red));
        } else {
            viewHolder.getTitle().setTextColor(context3.getResources().getColor(R.color.black_light));
        }
        return convertView;
    }

}
