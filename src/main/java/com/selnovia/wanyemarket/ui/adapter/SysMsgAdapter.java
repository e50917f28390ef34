/*
 * Shows system messages in recycled rows, each row having the message date, content and title, and
 * a marker view that is visible only for flag "0". The row view and its holder are reused through
 * the view tag.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Msg;

import java.util.List;

public class SysMsgAdapter extends BaseBitmapAdapter {

    public SysMsgAdapter(Context context, List<? extends Object> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Msg data = (Msg) getItem(position);
        ItemViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_msg_sys,
                    null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // The title view acts as a marker here: it is visible only when the flag is "0". A null
        // flag throws because equals is called on it.
        viewHolder.getTitle().setVisibility(data.getFlag().equals("0") ? View.VISIBLE : View.GONE);
        viewHolder.getSubtitle().setText(data.getDate());
        // The content goes into the status view and the title into the price view, following how
        // the item layout names them.
        viewHolder.getStatus().setText(data.getContent());
        viewHolder.getPrice().setText(data.getTitle());

        return convertView;
    }
}
