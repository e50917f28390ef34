/*
 * Lists system messages, each row showing a marker, the date, the body, the title and a fixed
 * icon.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Msg;

import java.util.List;

public class MsgAdapter extends BaseBitmapAdapter {
    public MsgAdapter(Context context, List<? extends Object> data) {
        super(context, data);

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        // Items must be Msg objects.
        Msg msg1 = (Msg) getItem(position);
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_msg_sys, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // The marker view is visible only when the flag string is "0". getFlag must not return
        // null, since equals is called on it.
        viewHolder.getTitle().setVisibility(msg1.getFlag().equals("0") ? View.VISIBLE : View.GONE);
        viewHolder.getSubtitle().setText(msg1.getDate());
        viewHolder.getStatus().setText(msg1.getContent());
        // The view named price carries the message title and the status view carries the body.
        viewHolder.getPrice().setText(msg1.getTitle());
        // Every row gets the same icon regardless of message.
        viewHolder.getImage1().setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.f2_this));

        return convertView;
    }
}
