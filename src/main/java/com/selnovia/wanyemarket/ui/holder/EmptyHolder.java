/*
 * Wraps the given view with no lookups or bind logic.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmptyHolder extends RecyclerView.ViewHolder {

    public EmptyHolder(View view) {
        super(view);
    }
}
