package com.selnovia.wanyemarket.widget.BGARefresh;

import android.content.Context;

/**
 * The obfuscated name under which several screens create a {@link RefreshViewHolder}.
 */
public class c_2 extends RefreshViewHolder {

    public c_2(Context context, boolean loadingMoreEnabled) {
        super(context, loadingMoreEnabled);
    }
}
