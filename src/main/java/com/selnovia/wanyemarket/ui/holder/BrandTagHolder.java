/*
 * Turns a brand group into a tag cloud and reports taps back through an optional
 * OnBrandSelectListener supplied at construction.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.ui.adapter.BrandAdapter3;
import com.selnovia.wanyemarket.widget.TagCloudView;

import java.util.ArrayList;
import java.util.List;

public class BrandTagHolder extends RecyclerView.ViewHolder {
    Context context;
    TagCloudView tagCloudView;
    GridView gridView;

    BrandAdapter3.OnBrandSelectListener listener;

    public BrandTagHolder(View itemView, BrandAdapter3.OnBrandSelectListener listener) {
        super(itemView);
        context = itemView.getContext();
        tagCloudView = (TagCloudView) itemView.findViewById(R.id.tag_cloud_view_6);

        this.listener = listener;
    }

    /**
     * Tags are built in the same order as brand.getBrands(), so a tag's position is also its index
     * into that list.
     */
    public void bindTags(final Brand brand) {
        List<String> list = new ArrayList<>();
        for (int i = 0, size = brand.getBrands().size(); i < size; i++) {
            // Brand name and name are joined with no separator, so "X" and "Y" become the tag
            // "XY".
            list.add(brand.getBrands().get(i).getBrandName() + brand.getBrands().get(i).getName());
        }
        tagCloudView.setTags(list);

        tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // With a null listener, taps do nothing.
                if (listener != null) {
                    listener.onBrandSelected(brand.getBrands().get(position));
                }
            }
        });
    }
}
