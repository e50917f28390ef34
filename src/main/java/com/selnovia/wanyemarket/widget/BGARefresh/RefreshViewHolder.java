package com.selnovia.wanyemarket.widget.BGARefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * What a {@link BGARefreshLayout} shows: a header line while pulling or refreshing and, when
 * load-more is enabled, a footer line while loading more.
 */
public class RefreshViewHolder {

    final Context context;
    final boolean loadingMoreEnabled;

    public RefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        this.context = context;
        this.loadingMoreEnabled = loadingMoreEnabled;
    }

    TextView createLine() {
        TextView line = new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        line.setPadding(0, padding, 0, padding);
        line.setGravity(Gravity.CENTER);
        line.setBackgroundColor(0xFFF5F5F5);
        line.setVisibility(TextView.GONE);
        return line;
    }
}
