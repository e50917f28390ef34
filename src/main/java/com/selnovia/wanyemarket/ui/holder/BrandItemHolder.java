/*
 * Renders a single brand as an image loaded through Glide, together with its name.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Brand;

public class BrandItemHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    TextView nameView;
    Context context;
    /**
     * Built once per holder and reused by every bind: a placeholder shows while loading, then the
     * image is center-cropped to fill the ImageView.
     */
    RequestOptions options;

    public BrandItemHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
        nameView = (TextView) itemView.findViewById(R.id.textView);
        options = new RequestOptions()
                .placeholder(R.mipmap.network)
                .centerCrop();
    }

    public void bindBrand(final Brand brand) {
        // Glide.with(context) ties the load to the Context's lifecycle, and loading into the same
        // ImageView replaces any earlier request when the holder is recycled.
        Glide.with(context)
                .load(brand.getImg())
                .apply(options)
                .into(imageView);

        nameView.setText(brand.getName());
    }
}
