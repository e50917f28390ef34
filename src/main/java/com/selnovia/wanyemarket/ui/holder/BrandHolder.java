/*
 * Shows one brand group in a row: the group's name as a title and its brands in a grid backed by a
 * BrandGridAdapter.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.ui.adapter.BrandGridAdapter;
import com.selnovia.wanyemarket.widget.MyGridView;

public class BrandHolder extends RecyclerView.ViewHolder {

    Context context;
    TextView titleView;
    MyGridView gridView;

    public BrandHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        titleView = (TextView) itemView.findViewById(R.id.textView1);
        gridView = (MyGridView) itemView.findViewById(R.id.gridView1);
    }

    /**
     * A new adapter is built on each bind, so the grid always reflects the list of the brand
     * passed in.
     */
    public void bindBrand(Brand brand) {
        titleView.setText(brand.getName());

        BrandGridAdapter adapter = new BrandGridAdapter(context, brand.getBrands());
        gridView.setAdapter(adapter);
    }
}
