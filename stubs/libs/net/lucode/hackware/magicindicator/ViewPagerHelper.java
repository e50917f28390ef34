// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.ViewPagerHelper): ties a
// MagicIndicator to a ViewPager. Page changes reach the indicator; the other way, a title's click
// listener (set by the app) calls setCurrentItem.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public final class ViewPagerHelper {
    private ViewPagerHelper() {
    }

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // Start in step with the page the pager already shows.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
