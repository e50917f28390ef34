/*
 * Shows one or more images full screen in a ViewPager that is built in code and added to the
 * layout's parent LinearLayout. initView fills the url list from the intent, then attaches an
 * adapter that creates one ImageView per page and loads it with Glide. It then selects the
 * starting page and sets the title, and a page-change listener keeps the title in step as the user
 * swipes.
 */
package com.selnovia.wanyemarket.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen image viewer opened from the web pages: the extras "image_urls" (a list) with
 * "image_index" (the page shown first), or a single "image_url". The title shows "n/total".
 */
public class ImagePagerActivity extends Base {

    /**
     * Filled once in initView and read by the adapter, whose page count is its size.
     */
    private final List<String> urls = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        // When both extras are present, image_urls wins and image_url is ignored.
        if (getIntent().hasExtra("image_urls")) {
            urls.addAll(getIntent().getStringArrayListExtra("image_urls"));
        } else if (getIntent().hasExtra("image_url")) {
            urls.add(getIntent().getStringExtra("image_url"));
        }
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its ImageView itself, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(ImagePagerActivity.this).load(urls.get(position)).into(image);
                // The view must be added to the container here; the returned view is what
                // destroyItem later removes.
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        ((LinearLayout) findViewById(R.id.parent)).addView(pager,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Clamps image_index into 0..size-1. For example, 7 with 3 urls gives 2, and -1 gives 0.
        // With no urls, min yields -1 and max lifts it to 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra("image_index", 0), urls.size() - 1));
        pager.setCurrentItem(index);
        // Called directly because setCurrentItem does not report a page the pager is already on,
        // so index 0 would otherwise leave the title unset.
        showPosition(index);
    }

    private void showPosition(int position) {
        // With no urls the title is blank rather than "1/0".
        setToolbarTitle(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }
}
