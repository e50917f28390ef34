package com.selnovia.wanyemarket.ui.adapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the item layouts of a {@link MultiItemAdapter}; the view type of a row is the index of
 * the first delegate that accepts its item.
 */
public class ItemViewManager<T> {

    private final List<ItemViewDelegate<T>> delegates = new ArrayList<>();

    public void addDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
    }

    public int getItemViewDelegateCount() {
        return delegates.size();
    }

    public int getItemViewType(T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate matches position " + position);
    }

    public ItemViewDelegate<T> getItemViewDelegate(T item, int position) {
        return delegates.get(getItemViewType(item, position));
    }

    public void convert(ViewHolder holder, T item, int position) {
        getItemViewDelegate(item, position).convert(holder, item, position);
    }
}
