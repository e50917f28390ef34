/*
 * Shows one category in a row: its name as a title and its classes in a grid backed by a
 * ClassGridAdapter.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.ui.adapter.ClassGridAdapter;
import com.selnovia.wanyemarket.widget.MyGridView;

public class TypeHolder extends RecyclerView.ViewHolder {

    Context context;
    TextView titleView;
    MyGridView gridView;

    public TypeHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        titleView = (TextView) itemView.findViewById(R.id.textView1);
        gridView = (MyGridView) itemView.findViewById(R.id.gridView1);
    }

    /**
     * A new adapter is built on each bind, so a recycled row shows only the latest type's classes.
     */
    public void bindType(Type type) {
        titleView.setText(type.getName());

        ClassGridAdapter adapter = new ClassGridAdapter(context, type.getClasses());
        gridView.setAdapter(adapter);
    }
}
