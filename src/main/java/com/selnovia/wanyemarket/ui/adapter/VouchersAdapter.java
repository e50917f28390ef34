/*
 * Builds voucher rows. Type 1 is shown as a cash voucher with ￥ followed by its limit. Any other
 * type is shown as a discount coupon: the limit is divided by 10, formatted with
 * ONE_DECIMAL_FORMAT and followed by 折. Each row's checkbox mirrors the voucher's isCheck flag.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Vouchers;
import com.selnovia.wanyemarket.constants.UrlConstants;

import java.util.List;

public class VouchersAdapter extends BaseBitmapAdapter {

    /**
     * Starts at 0 because it has no initializer. Setting it redraws the list.
     */
    int selectedPosition;

    public VouchersAdapter(Context context, List<?> objects) {
        super(context, objects);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The list must hold Vouchers objects, or this cast throws.
        final Vouchers vouchers = (Vouchers) getItem(position);
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_vouchers, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        if (vouchers.getVouchers_type() == 1) {
            holder.getTitle().setText("代金券");
            holder.getSubtitle().setText("￥" + vouchers.getLimit());
        } else {
            holder.getTitle().setText("折扣券");
            // A limit of "85" parses to 85 and becomes 8.5 before formatting. Non-numeric or null
            // text makes parseFloat throw.
            holder.getSubtitle().setText(UrlConstants.ONE_DECIMAL_FORMAT.format(Float.parseFloat(vouchers.getLimit()) / 10) + "折");
        }
        // Both branches set the box, so a recycled row always shows this voucher's own state.
        if (vouchers.isCheck()) {
            holder.getCheckBox().setChecked(true);
        } else {
            holder.getCheckBox().setChecked(false);
        }
        return convertView;
    }
}
