package com.selnovia.wanyemarket.widget.AutoScrollViewPager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades pages as they slide: fully shown in the middle, transparent one page away.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
