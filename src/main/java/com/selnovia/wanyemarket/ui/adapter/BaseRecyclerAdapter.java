/*
 * Supplies RecyclerView with rows by inflating the layout that a subclass picks through
 * getLayoutId, wrapping each row in the inner ViewHolder and passing that holder plus the item at
 * its position to the subclass's bindItem. The adapter keeps the caller's list by reference.
 * addData and clear change that list in place, setData swaps in a new list, and each of them sends
 * RecyclerView a change notification. The ViewHolder remembers child views it has already looked
 * up by id, and it sends row clicks to onItemClick, which does nothing unless a subclass overrides
 * it.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    protected List<T> data;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter creates comes from createHolder, whose
        // return type is this inner ViewHolder.
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }


    public abstract int getLayoutId(int viewType);

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // The parent is passed only so its layout params apply; attachToRoot is false because
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false);
        return new ViewHolder(v);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected abstract void bindItem(ViewHolder holder, T data);


    public void addData(List<T> newData) {
        // The start index is taken before appending, so with 10 existing items and 5 new ones
        // RecyclerView is told positions 10 to 14 were inserted.
        int posStart = getItemCount();
        this.data.addAll(newData);
        notifyItemRangeInserted(posStart, newData.size());
    }

    public void setData(List<T> data) {
        // Later calls to addData and clear modify this list, so the caller's list changes too.
        this.data = data;
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Receives getAdapterPosition(), which is RecyclerView.NO_POSITION (-1) if the row is clicked
     * while its position is not yet known.
     */
    protected void onItemClick(int position) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        // Views already looked up, keyed by id
        private final SparseArray<View> views = new SparseArray<>();
        private View itemView;
        private Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.context = itemView.getContext();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(getAdapterPosition());
                }
            });
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int id) {
            // The first lookup per id searches the row and caches the result. Later calls reuse
            // the cached view. If an id was not found, null is cached, so the search runs again
            // next time.
            View v = views.get(id);
            if (v == null) {
                v = itemView.findViewById(id);
                views.put(id, v);
            }
            // The cast is unchecked, so a mismatched type only fails where the caller assigns the
            // result.
            return (T) v;
        }

        public <T extends View> T findViewById(int id) {
            return findView(id);
        }

        public void setText(int id, String text) {
            TextView t = (TextView) findView(id);
            t.setText(text);
        }

        public void setImageResource(int id, int res) {
            ImageView i = (ImageView) findView(id);
            i.setImageResource(res);
        }

        public void loadImage(int id, String url) {
            ImageView i = (ImageView) findView(id);
            // Glide is tied to the row view's own context, not the adapter's context.
            Glide.with(context).load(url).into(i);
        }


    }

}
