/*
 * A RecyclerView adapter with a single view type that shows Brand entries through BrandHolder rows
 * inflated from item_brand. The list given to the constructor or to setBrands is held by reference
 * and read by onBindViewHolder and getItemCount, and setBrands redraws everything.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.ui.holder.BrandHolder;

import java.util.ArrayList;
import java.util.List;

public class BrandSimpleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This empty default is always replaced by the constructor's list, so passing null there makes
     * getItemCount throw.
     */
    List<Brand> brands = new ArrayList<Brand>();

    Context context;
    LayoutInflater inflater;

    public BrandSimpleAdapter(List<Brand> brands, Context context) {

        this.brands = brands;
        this.context = context;
        // One inflater is built from the constructor's context and reused for every holder.
        inflater = LayoutInflater.from(context);
    }


    public void setBrands(List<Brand> brands) {
        this.brands = brands;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the view itself. The parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.item_brand, parent, false);
        RecyclerView.ViewHolder viewHolder = new BrandHolder(view);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Brand brand = brands.get(position);
        // Every holder comes from onCreateViewHolder, so it is always a BrandHolder.
        BrandHolder holder1 = (BrandHolder) holder;
        holder1.bindBrand(brand);
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }
}
