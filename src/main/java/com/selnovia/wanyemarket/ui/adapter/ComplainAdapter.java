/*
 * Lists the user's complaints. Each row shows the reformatted submission time, a reply-status
 * label colored by status, and the complaint text.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Complain;

import org.cj.util.DateUtil;

import java.util.List;

/**
 * 我的投诉
 */
public class ComplainAdapter extends BaseBitmapAdapter {

    public ComplainAdapter(Context context, List<? extends Object> data, Handler handler) {
        super(context, data);
        this.handler11 = handler;
    }

    /**
     * Stored from the constructor.
     */
    Handler handler11;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        // Items must be Complain objects.
        Complain complain = (Complain) getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_complain, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // Converts a yyyyMMddHHmmss timestamp into yyyy-MM-dd HH:mm for display.
        viewHolder.getTitle().setText(DateUtil.format(complain.getDate(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));

        // Status 1 shows the not-replied label in gray and status 2 shows the replied label in
        // green. Any other status leaves the subtitle text and color unchanged.
        if (complain.getStatus() == 1) {
            viewHolder.getSubtitle().setText(context.getResources().getString(R.string.tx_un_reply));
            viewHolder.getSubtitle().setTextColor(context.getResources().getColor(R.color.black_lght));
        } else if (complain.getStatus() == 2) {
            viewHolder.getSubtitle().setText(context.getResources().getString(R.string.tx_has_reply));
            viewHolder.getSubtitle().setTextColor(context.getResources().getColor(R.color.green_1));
        }

        // The status view carries the complaint's text.
        viewHolder.getStatus().setText(complain.getContent());

        return convertView;
    }


}
