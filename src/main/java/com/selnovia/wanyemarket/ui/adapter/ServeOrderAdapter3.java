/*
 * Binds ServeOrder items to the item_brand layout for every view type, setting textView1 to an
 * empty string and nothing else.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ServeOrder;

import java.util.List;

public class ServeOrderAdapter3 extends BaseRecyclerAdapter<ServeOrder> {


    public ServeOrderAdapter3(Context context, List<ServeOrder> data) {
        super(context, data);
    }

    @Override
    protected void bindItem(BaseRecyclerAdapter<ServeOrder>.ViewHolder holder, ServeOrder serve) {
        holder.setText(R.id.textView1, "");
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_brand;
    }
}
