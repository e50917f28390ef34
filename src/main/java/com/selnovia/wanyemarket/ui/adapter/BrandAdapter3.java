/*
 * Feeds a RecyclerView with Brand entries and supplies sticky section headers through
 * StickyRecyclerHeadersAdapter. Each entry's getType value is also its view type:
 * onCreateViewHolder and onBindViewHolder both branch on it, so type 0 gets a BrandItemHolder
 * built from item_brand_list and any other value gets a BrandTagHolder built from view_brand_grid.
 * The listener is handed to tag holders only when they are created, so a later setListener does
 * not reach holders that already exist. Every lookup goes through getBrand, which indexes the list
 * directly.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.ui.holder.BrandItemHolder;
import com.selnovia.wanyemarket.ui.holder.BrandTagHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter {

    List<Brand> brands = new ArrayList<Brand>();

    public BrandAdapter3(OnBrandSelectListener listener) {
        // Stable ids let RecyclerView keep item views across notifyDataSetChanged. getItemId
        // supplies them from each Brand's hashCode, so the ids are only as distinct as those hash
        // codes.
        setHasStableIds(true);
        this.listener = listener;
    }

    public interface OnBrandSelectListener {
        public void onBrandSelected(Brand.SBrand brands);

    }

    OnBrandSelectListener listener;

    public void setBrands(List<Brand> brands) {
        // The caller's list is kept by reference, so later edits to it reach the adapter but are
        // redrawn only after another notify call.
        this.brands = brands;
        notifyDataSetChanged();
    }

    public void setListener(OnBrandSelectListener listener) {
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // viewType is the Brand.getType() value returned by getItemViewType: 0 means a plain brand
        // row and anything else means a tag grid.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_list, parent, false);
            viewHolder = new BrandItemHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_brand_grid, parent, false);
            // The listener is captured here once, so holders created before a setListener call
            // keep the old one.
            viewHolder = new BrandTagHolder(view, listener);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Brand brand = getBrand(position);


        // The type is read again from the brand rather than from the holder. The cast holds
        // because RecyclerView only binds a holder to positions whose view type it was created
        // for.
        if (getItemViewType(position) == 0) {
            BrandItemHolder holder1 = (BrandItemHolder) holder;
            holder1.bindBrand(brand);
        } else {
            BrandTagHolder holder1 = (BrandTagHolder) holder;
            holder1.bindTags(brand);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getBrand(position).getType();

    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    @Override
    public long getItemId(int position) {
        return getBrand(position).hashCode();
    }

    // Items are grouped under a sticky header per first letter
    @Override
    public long getHeaderId(int position) {
        // The first character is widened to a long, so all brands starting with 'A' share header
        // id 65. The 我的机型 entry (type 1) has no first letter and is keyed by its name.
        return (getBrand(position).getType() == 1 ? getBrand(position).getName() : getBrand(position).getFirstLetter()).charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the header
        // view with no extra fields.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header layout's root view is itself the TextView.
        TextView textView = (TextView) holder.itemView;
        // Type 0 shows the first letter. Type 1 shows 我的机型 only when the name is exactly that, and
        // otherwise shows the first letter. Any other type leaves the text untouched.
        if (getBrand(position).getType() == 0) {

            textView.setText(String.valueOf(getBrand(position).getFirstLetter()));
        } else if (getBrand(position).getType() == 1) {
            // Logs the name of every type-1 header each time it is bound.
            MyApplication.getInstance().getLogger().log("name - " + getBrand(position).getName());
            if ("我的机型".equals(getBrand(position).getName())) {
                textView.setText("我的机型");
            } else {
                textView.setText(String.valueOf(getBrand(position).getFirstLetter()));
            }

        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0..size-1, and every adapter method
     * above relies on it.
     */
    public Brand getBrand(int position) {
        return brands.get(position);
    }
}
