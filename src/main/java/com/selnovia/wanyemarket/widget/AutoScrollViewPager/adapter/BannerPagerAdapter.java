/*
 * Splits a list of Knows items into ViewPager pages of two rows each, so an odd last item gets a
 * page of its own. instantiateItem builds each page fresh from its slice of the list, with one
 * equal-weight row per item, and returns the page view itself as the page key. isViewFromObject
 * matches that key by identity, and destroyItem removes the same view.
 */
package com.selnovia.wanyemarket.widget.AutoScrollViewPager.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.bean.Knows;

import java.util.List;

/**
 * News pages for the home banner: each page holds two rows (image, title and date), so the
 * banner is one row high for a single item and two rows high for more.
 */
public class BannerPagerAdapter extends PagerAdapter {

    private static final int ROWS_PER_PAGE = 2;

    private final Context context;
    private final List<Knows> knows;

    public BannerPagerAdapter(Context context, List<Knows> knows) {
        this.context = context;
        this.knows = knows;
    }

    @Override
    public int getCount() {
        // Rounds up: 5 items give (5 + 1) / 2 = 3 pages, 4 items give 2, and an empty list gives 0
        // pages.
        return (knows.size() + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        // Caps the slice at the list size: with 5 items, position 2 covers indices 4 to 5, so it
        // gets one row.
        int end = Math.min(knows.size(), (position + 1) * ROWS_PER_PAGE);
        for (int i = position * ROWS_PER_PAGE; i < end; i++) {
            page.addView(createRow(knows.get(i)), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        // A last page with one item keeps its row at half height.
        if (end - position * ROWS_PER_PAGE < ROWS_PER_PAGE && getCount() > 1) {
            // This spacer is skipped when there is only one page, so a lone item then fills the
            // whole page height.
            page.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
        }
        // The page must be in the container before it is returned as the key, since destroyItem
        // removes exactly this view.
        container.addView(page);
        return page;
    }

    private View createRow(Knows item) {
        // 8 dp in pixels; the image width below is twelve times this, 96 dp.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(item.getImg()).apply(new RequestOptions().centerCrop()).into(image);
        row.addView(image, new LinearLayout.LayoutParams(padding * 12, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        TextView name = new TextView(context);
        name.setText(item.getName());
        name.setMaxLines(2);
        TextView date = new TextView(context);
        date.setText(item.getDate());
        date.setTextColor(0xFF999999);
        texts.addView(name);
        texts.addView(date);
        row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return row;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
