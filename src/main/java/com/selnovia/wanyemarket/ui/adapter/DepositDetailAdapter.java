/*
 * Renders one list row per DepositDetail withdrawal record, reusing recycled rows through the
 * ItemViewHolder kept in the view tag. Each row shows the reformatted date, the amount and a
 * status label chosen from the record's status code.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.DepositDetail;

import org.cj.util.DateUtil;

import java.util.List;

public class DepositDetailAdapter extends BaseBitmapAdapter {


    public DepositDetailAdapter(Context context, List<? extends Object> items) {
        super(context, items);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final DepositDetail deposit = (DepositDetail) getItem(position);
        ItemViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_deposit_note, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

            // The stored date must follow yyyyMMddHHmmss; the shown form drops the seconds.
            holder.getSubtitle().setText(DateUtil.formatDate(deposit.getDate(),"yyyyMMddHHmmss","yyyy-MM-dd HH:mm"));
            // The amount is first shown with a minus sign. Status 3 (rejected by platform) and
            // status 5 (withdrawal closed) then overwrite it without the sign, so this line must
            // stay before the status checks.
            holder.getPrice().setText("-" + deposit.getEx_sum());
            // Codes 1 to 5 map to applying, withdrawing, rejected, succeeded and closed; any other
            // code sets no status text.
            if (deposit.getStatus().equals("1")) {
                holder.getStatus().setText("申请中");
            } else if (deposit.getStatus().equals("2")) {
                holder.getStatus().setText("提现中");
            } else if (deposit.getStatus().equals("3")) {
                holder.getStatus().setText("平台驳回");
                holder.getPrice().setText(deposit.getEx_sum());
            } else if (deposit.getStatus().equals("4")) {
                holder.getStatus().setText("提现成功");
            } else if (deposit.getStatus().equals("5")) {
                holder.getStatus().setText("提现关闭");
                holder.getPrice().setText(deposit.getEx_sum());
            }
        return convertView;
    }

}
