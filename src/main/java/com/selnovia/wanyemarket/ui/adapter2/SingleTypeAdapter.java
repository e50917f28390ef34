/*
 * Base for lists with one row layout: it registers one delegate that accepts every item and
 * supplies the given layout id, and subclasses do the binding in convert. Because the subclass
 * overrides convert, MultiItemAdapter.getView calls that override directly.
 */
package com.selnovia.wanyemarket.ui.adapter2;

import android.content.Context;

import java.util.List;

/**
 * 单布局
 */
public abstract class SingleTypeAdapter<T> extends MultiItemAdapter<T> {
    public SingleTypeAdapter(Context context, final int layoutId, List<T> data) {
        super(context,data);
        addItemViewDelegate(new ItemViewDelegate<T>() {

            @Override
            public int getLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                SingleTypeAdapter.this.convert(holder,t,position);
            }
        });
    }

    @Override
    protected abstract void convert(ViewHolder holder, T t, int position);
}
