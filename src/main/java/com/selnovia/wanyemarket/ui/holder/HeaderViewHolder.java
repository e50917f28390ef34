/*
 * Binds a list of Knows to an auto-scrolling banner pager and to a "more" link that opens
 * KnowsListActivity. bindData first sets the pager's page transformer and interval and starts
 * auto-scroll. It then sizes the pager from the list size and attaches a BannerPagerAdapter over
 * the same list. Auto-scroll is started on every bind, before the adapter is set.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Knows;
import com.selnovia.wanyemarket.ui.serve.KnowsListActivity;
import com.selnovia.wanyemarket.widget.AutoScrollViewPager.AutoScrollViewPager;
import com.selnovia.wanyemarket.widget.AutoScrollViewPager.adapter.BannerPagerAdapter;

import java.util.List;

public class HeaderViewHolder extends RecyclerView.ViewHolder {


    Context context;
    TextView moreText;
            AutoScrollViewPager viewPager;


    public HeaderViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        viewPager= (AutoScrollViewPager) itemView.findViewById(R.id.view_pager);
        moreText= (TextView) itemView.findViewById(R.id.textView2);

    }

    public void bindData(final List<Knows> knows) {


        viewPager.setPageTransformer(true, new com.selnovia.wanyemarket.widget.AutoScrollViewPager.PageTransformer());
        // 3 * 1000 passes an interval value of 3000 to the pager.
        viewPager.setInterval(3 * 1000);
        viewPager.startAutoScroll();
        // Width and the height set below share one layout params object.
        viewPager.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // banner height grows with the number of items: none, one row or two rows
        if (knows.size() == 0) {
            // Example: an empty list collapses the banner to 0 dp, and one item gives 80 dp. Any
            // size of 2 or more, such as 5, takes the 160 dp branch, so every size matches exactly
            // one branch.
            viewPager.getLayoutParams().height = org.cj.util.DensityUtil.dpToPx(context, 0);
        } else if (knows.size() == 1) {
            viewPager.getLayoutParams().height = org.cj.util.DensityUtil.dpToPx(context,80);
        } else if (knows.size() >= 2) {
            viewPager.getLayoutParams().height = org.cj.util.DensityUtil.dpToPx(context, 160);
        }

        // The adapter gets the same list that sized the pager, so the height and the page count
        // agree.
        BannerPagerAdapter adapter = new BannerPagerAdapter(context, knows);

        viewPager.setAdapter(adapter);

        // Each bind replaces the previous listener with a new one.
        moreText.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context,KnowsListActivity.class));
                    }
                }
        );
    }

}
