/*
 * Binds each cached Address into a reusable item_loc row showing name, phone and the joined
 * address, and turns taps on the row's three controls into messages on the Handler given at
 * construction. Every message carries the tapped Address as its obj, and the what code tells the
 * controls apart: 5 for the increase button, 6 for the decrease button and 7 for the checkbox. The
 * receiver of those messages decides what each tap does.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.Address;

import java.util.List;

public class AddressAdapter extends BaseBitmapAdapter {
    /**
     * Receives the click messages posted by every row of this adapter; held for the adapter's
     * lifetime.
     */
    Handler handler6;
    public AddressAdapter(Context context, List<?extends Object> objects,Handler handler) {
        super(context, objects);

        handler6=handler;
    }

    @Override
    public View getView(final int i, View contentView, ViewGroup viewGroup) {
        // Declared final so the click listeners below capture the Address bound to this row at
        // bind time.
        final Address address=(Address)getItem(i);
        ItemViewHolder itemViewHolder;
        // A null contentView means no row is available for reuse, so a new one is inflated and its
        // holder is stored as the tag; a recycled row reuses the holder it already carries.
        if (contentView==null){
            contentView=inflater.inflate(R.layout.item_loc,null);
            itemViewHolder=new ItemViewHolder(contentView);
            contentView.setTag(itemViewHolder);
        }else{
            itemViewHolder=(ItemViewHolder) contentView.getTag();
        }
        itemViewHolder.getTitle().setText(address.getName());
        itemViewHolder.getSubtitle().setText(address.getTel());
        // The four parts are joined with no separator; a part that is null appears as the text
        // "null", because of Java string concatenation.
        itemViewHolder.getStatus().setText(address.getProvince_name()+address.getCity_name()+address.getCounty_name()+address.getAddress());

        // Listeners are replaced on every bind, so a recycled row posts its current Address rather
        // than the one it showed before.
        itemViewHolder.getIncreaseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler6.obtainMessage(5,address).sendToTarget();
            }
        });
        itemViewHolder.getDecreaseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler6.obtainMessage(6,address).sendToTarget();
            }
        });
        itemViewHolder.getCheckBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler6.obtainMessage(7,address).sendToTarget();
            }
        });
        // Both branches are needed because a recycled row keeps the check state it had; after each
        // bind only position 0 shows as checked.
        if (i==0){
            itemViewHolder.getCheckBox().setChecked(true);
        }else{
            itemViewHolder.getCheckBox().setChecked(false);
        }
        return contentView;
    }
}
