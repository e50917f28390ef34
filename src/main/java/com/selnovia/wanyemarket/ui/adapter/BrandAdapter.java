/*
 * Binds each brand row: two labels, an image that shows a placeholder while it loads, a checkbox
 * that mirrors the brand's default flag, and a button. The checkbox is disabled when the brand is
 * already the default. Checking the box and pressing the button are reported to an optional
 * BrandListener, and the button reports null for the default brand.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Brand;

import java.util.List;

public class BrandAdapter extends BaseRecyclerAdapter<Brand.SBrand> {


    /**
     * May stay null; every callback checks it before use.
     */
    BrandListener listener;

    public BrandAdapter(Context context, List<Brand.SBrand> data) {
        super(context, data);
    }

    public void setListener(BrandListener listener) {
        this.listener = listener;
    }


    @Override
    protected void bindItem(ViewHolder holder, final Brand.SBrand brand) {
        holder.setText(R.id.textView1, brand.getBrandName());
        holder.setText(R.id.textView2, brand.getName());
        Glide.with(context).load(brand.getImg()).apply(new RequestOptions().placeholder(R.mipmap.network)).into((ImageView) holder.findView(R.id.imageView1));
        ((CheckBox) holder.findView(R.id.checkBox1)).setOnCheckedChangeListener(null);
        ((CheckBox) holder.findView(R.id.checkBox1)).setChecked(brand.isDefault());
        ((CheckBox) holder.findView(R.id.checkBox1)).setEnabled(!brand.isDefault());

        ((CheckBox) holder.findView(R.id.checkBox1)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Earlier in this method, the recycled checkbox's old listener is cleared before
                // setChecked, so restoring its state fires nothing. After that, only a change to
                // checked is reported, never an uncheck.
                if (isChecked)
                    if (listener != null)
                        listener.onBrandChecked(brand);
            }
        });

        holder.findView(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // For the default brand the listener receives null instead of the brand.
                    if (!brand.isDefault())
                        listener.onBrandClicked(brand);
                    else
                        listener.onBrandClicked(null);
                }
            }
        });
    }

    public interface BrandListener {
        void onBrandChecked(Brand.SBrand brand);

        void onBrandClicked(Brand.SBrand brand);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every row uses this one layout, whatever the view type.
        return R.layout.item_my_model;
    }
}
