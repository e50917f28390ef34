/*
 * Base for RecyclerView adapters that show a data list with an optional header row at the top and
 * an optional footer row at the bottom. Subclasses supply create and bind methods for each of the
 * three kinds. The view type and row count depend on whether the header is non-null and whether
 * the footer is non-null and enabled. Helpers convert between list indexes and adapter positions,
 * and the mutators change the list and send matching notify calls.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * List+Header+Footer模式的Adapter
 *
 */

public abstract class HeaderFooterListAdapter<VH extends RecyclerView.ViewHolder, I, F, T> extends RecyclerView.Adapter<VH> {

    protected static final int TYPE_ITEM = -1;
    protected static final int TYPE_HEADER = -2;
    protected static final int TYPE_FOOTER = -3;
    protected static final int TYPE_EXTRA = -4;


    /**
     * Starts as an immutable empty list, so setItems must run before setItem or addItem, which
     * would otherwise throw.
     */
    private List<I> items = Collections.emptyList();
    private F footer;
    private T header;
    private boolean footerEnabled = true;

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
          if( isHeaderType(viewType)){
              return createHeader(viewGroup,viewType);
          }else if(isFooterType(viewType)){
              return  createFooter(viewGroup,viewType);
          }else
          return createItem(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        if(isHeaderPosition(position)) {
            bindHeader(viewHolder, position);
        }else if (isFooterPosition(position)) {
            bindFooter(viewHolder, position);
        }else
            bindItem(viewHolder, position);
    }

    @Override
    public int getItemViewType(int position) {
        int type =isHeaderPosition(position) ? TYPE_HEADER : TYPE_ITEM;
               type =isFooterPosition(position) ? TYPE_FOOTER : type;
        return type;
    }

    @Override
    public int getItemCount() {
        // Example: a header, a footer and three items give five positions: 0 is the header, 1 to 3
        // are items and 4 is the footer.
        int listSize = items.size();

        if (hasHeader()) {
            listSize++;
        }

        if (hasFooter()) {
            listSize++;
        }

        return listSize;
    }

    public int getListSize() {
        return items.size();
    }

    /**
     * The header offset is removed only when the list has items, so with a header, adapter
     * position 1 maps to list index 0.
     */
    public I getItem(int position) {
        if (hasHeader() && hasItems()) {
            position--;
        }
        return items.get(position);
    }

    public int getDataCount() {
        // Both branches return the list size, so the result never counts header or footer rows.
        if (hasHeader() && null != items) {
            return items.size();
        } else if (null != items) {
            return items.size();
        } else {
            return 0;
        }
    }

    public void setItem(int position, I item) {
        items.set(position, item);
        // Notify calls take adapter positions, so the list index is shifted past the header first.
        notifyItemChanged(toAdapterPosition(position));
    }

    public void addItem(int position, I item) {
        items.add(position,item);
        notifyItemInserted(toAdapterPosition(position));
    }

    public int toDataPosition(int position) {
        if (hasHeader() && hasItems()) {
            position--;
        }
        return position;
    }

    /**
     * Adds one when a header exists; unlike toDataPosition, it shifts even when the list is empty.
     */
    public int toAdapterPosition(int position) {
        if (hasHeader()) {
            position++;
        }
        return position;
    }

    public F getFooter() {
        return footer;
    }

    public T getHeader() {
        return header;
    }

    public void setItems(List<I> items) {
        checkList(items);
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemsAnimated(List<I> items, boolean isNotify) {
        checkList(items);
        // Read before the swap so the new size can be compared with the old one.
        int oldSize = this.items.size();

        this.items = items;

        // Rows are only changed in place when the count stays; otherwise the whole list is redrawn.
        if (this.items.size()>1 && this.items.size() == oldSize) {
            notifyItemRangeChanged(toAdapterPosition(0), this.items.size());
        } else {
            notifyDataSetChanged();
        }

    }

    public void setFooter(F footer) {
       // This method sends no notify call, so a new footer is drawn on the next notify, for
       // example from showFooter.
       this.footer=footer;
    }

    public void setHeader(T header) {
        this.header=header;
        notifyDataSetChanged();
    }

    public void showFooter() {
        footerEnabled = true;
        notifyDataSetChanged();
    }

    public void hideFooter() {
        footerEnabled = false;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Positions at or past the end of the list are ignored.
        if (items != null && items.size() > position) {
            items.remove(position);
            notifyItemRemoved(toAdapterPosition(position));
        }
    }

    protected boolean hasFooter() {
        // A footer counts only when it is set and footerEnabled is true, so hideFooter drops the
        // last row without clearing the footer object.
        return getFooter() != null && footerEnabled;
    }

    protected boolean hasHeader() {
        return getHeader() != null;
    }

    private boolean hasItems() {
        return items.size() > 0;
    }

    public boolean isFooterPosition(int position) {
        // When present, the footer is always the last adapter position.
        int itemCount = this.getItemCount() - 1;
        return hasFooter() && position == itemCount;
    }

    public boolean isHeaderPosition(int position) {
        return hasHeader() && position == 0;
    }

    private void checkList(List<I> list) {
        if (list == null) {
            // Null lists are rejected up front, so size and get calls never meet a null list.
            throw new IllegalArgumentException("You can't use a null List<Item> instance.");
        }
    }

    protected abstract VH createItem(ViewGroup parent, int viewType);
    protected abstract void bindItem(VH vh, int position);

    protected abstract VH createFooter(ViewGroup parent, int viewType);
    protected abstract void bindFooter(VH vh, int position);

    protected abstract VH createHeader(ViewGroup parent, int viewType);
    protected abstract void bindHeader(VH vh, int position);

    protected boolean isFooterType(int viewType){
        return viewType ==TYPE_FOOTER;
    }

    protected boolean isHeaderType(int viewType){
        return viewType ==TYPE_HEADER;
    }
}
