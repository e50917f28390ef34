/*
 * Renders balance history rows, showing each record's reformatted date, a label and signed amount
 * picked by its numeric type, and the balance after it.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Balance;

import java.util.List;

public class BalanceAdapter extends BaseBitmapAdapter {

    public BalanceAdapter(Context context, List<? extends Object> datas) {
        super(context, datas);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         // Every list element must be a Balance; any other object fails this cast.
         Balance data = (Balance) getItem(position);
        ItemViewHolder holder = null;
        // A new row is inflated only when no recycled view is passed; otherwise the holder kept in
        // its tag is reused, so the holder is built once per view.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_deposit_note,null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // The stored date string must follow yyyyMMddHHmmss and is shown as yyyy-MM-dd HH:mm.
        holder.getSubtitle().setText(org.cj.util.DateUtil.formatDate(data.getDate(),"yyyyMMddHHmmss","yyyy-MM-dd HH:mm"));
        // Types 1, 2, 5 and 6 are money coming in and get a plus sign in green_1, while types 3
        // and 4 are money going out and get a minus sign in yellow. Any other type sets neither
        // the title nor the amount.
        switch (data.getType()){
            case 1:
                holder.getTitle().setText("充值");
                holder.getPrice().setText("+"+data.getEx_sum());
                holder.getPrice().setTextColor(context.getResources().getColor(R.color.green_1));
                break;
            case 2:
                holder.getTitle().setText("订单退款");
                holder.getPrice().setText("+"+data.getEx_sum());
                holder.getPrice().setTextColor(context.getResources().getColor(R.color.green_1));
                break;
            case 3:
                holder.getTitle().setText("付款");
                holder.getPrice().setText("-"+data.getEx_sum());
                holder.getPrice().setTextColor(context.getResources().getColor(R.color.yellow));
                break;
            case 4:
                holder.getTitle().setText("提现");
                holder.getPrice().setText("-"+data.getEx_sum());
                holder.getPrice().setTextColor(context.getResources().getColor(R.color.yellow));
                break;
            case 5:
                holder.getTitle().setText("提现退款");
                holder.getPrice().setText("+"+data.getEx_sum());
                holder.getPrice().setTextColor(context.getResources().getColor(R.color.green_1));
                break;
            case 6:
                holder.getTitle().setText("退款充值");
                holder.getPrice().setText("+"+data.getEx_sum());
                holder.getPrice().setTextColor(context.getResources().getColor(R.color.green_1));
                break;
            default:
                break;
        }
        // The balance line is set for every record, whatever its type.
        holder.getStatus().setText("余额："+data.getBalance());
        return convertView;
    }
}
