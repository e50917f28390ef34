/*
 * A ListView adapter that picks a row layout and its binding per item through ItemViewDelegate
 * objects registered on an ItemViewManager. getViewTypeCount and getItemViewType report one type
 * per registered delegate, so the list recycles rows only between items of the same type. getView
 * inflates the chosen delegate's layout for a new row, or reuses the ViewHolder stored in a
 * recycled row's tag, then calls convert to bind the item.
 */
package com.selnovia.wanyemarket.ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 多布局
 */
public class MultiItemAdapter<T> extends BaseAdapter{

    protected Context mContext;
    protected List<T> mData;
    private ItemViewManager mItemViewManager;

    public MultiItemAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
        mItemViewManager = new ItemViewManager<>();
   }

    /**
     * Replaces the list reference instead of copying the list, then refreshes the view.
     */
    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Returns this so that several registrations can be chained.
     */
    public MultiItemAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        mItemViewManager.addDelegate(itemViewDelegate);
        return this;
    }

    private boolean hasItemViewDelegates() {
        return mItemViewManager.getItemViewDelegateCount() > 0;
    }

    @Override
    public int getViewTypeCount() {
        return hasItemViewDelegates() ? mItemViewManager.getItemViewDelegateCount() : super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return hasItemViewDelegates() ? mItemViewManager.getItemViewType(mData.get(position), position) : super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T t = mData.get(position);
        // The layout is resolved on every call but is used only when no recycled view is passed
        // in.
        int layoutId = mItemViewManager.getItemViewDelegate(t,position).getLayoutId();
        ViewHolder holder = null;
        if (convertView == null) {
            View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            holder = new ViewHolder(mContext, itemView, parent, position);
            holder.layoutId=layoutId;
            onViewHolderCreated(holder, holder.getConvertView());
        } else {
            // The ViewHolder constructor set this tag; position is updated because the holder now
            // shows a different row.
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    protected void convert(ViewHolder holder, T t, int position) {
        mItemViewManager.convert(holder,t,position);
    }

    public void onViewHolderCreated(ViewHolder holder, View convertView) {
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so ids do not stay with items when the data
        // changes.
        return i;
    }
}
