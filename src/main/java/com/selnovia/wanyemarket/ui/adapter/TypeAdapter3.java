/*
 * A RecyclerView adapter with a single view type that shows Type entries through TypeHolder rows
 * inflated from item_classify. The list is held by reference, exposed by getTypes and replaced by
 * setTypes, which redraws everything.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.ui.holder.TypeHolder;

import java.util.ArrayList;
import java.util.List;

public class TypeAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This empty default is always replaced by the constructor's list.
     */
    List<Type> types = new ArrayList<Type>();

    Context context;
    LayoutInflater inflater;

    public TypeAdapter3(List<Type> types, Context context) {

        this.types = types;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Returns the held list itself, so edits made through it need a notify call to show.
     */
    public List<Type> getTypes() {
        return types;
    }

    public void setTypes(List<Type> types) {
        this.types = types;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.item_classify, parent, false);
        RecyclerView.ViewHolder viewHolder = new TypeHolder(view);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Type type = types.get(position);
        // Every holder comes from onCreateViewHolder, so it is always a TypeHolder.
        TypeHolder holder1 = (TypeHolder) holder;
        holder1.bindType(type);
    }


    @Override
    public int getItemCount() {
        return types.size();
    }

}
