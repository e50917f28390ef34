/*
 * ViewPager adapter that shows a fixed list of Fragments: each one is added to the FragmentManager
 * with no container, and its root view is then attached to the pager directly. The pager only
 * calls the listener methods if this adapter is also registered as its page change listener. On a
 * page change the adapter calls onPause on the page that is leaving and onResume on the one that
 * is shown, and records currentPosition. Scroll, state and selection events are passed on to an
 * optional PageChangeCallback.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * Held by reference; getCount reads its size, and positions given by the pager index into it.
     */
    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;
    private PageChangeCallback pageListener;

    public FragmentPageAdapter(ArrayList<Fragment> fragments, FragmentManager fragmentManager) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null)
            pageListener.onStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        if (pageListener != null)
            pageListener.onScrolled(position, positionOffset, positionOffsetPixels);
    }

    public PageChangeCallback getPageListener() {
        return pageListener;
    }

    public void setPageListener(PageChangeCallback pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onPageSelected(int position) {
        // currentPosition starts at 0, so the first change pauses page 0. For example, moving from
        // page 0 to page 2 pauses fragment 0, resumes fragment 2 only if it is added, and then
        // stores 2. The lifecycle methods are called directly on the fragments, not through the
        // FragmentManager.
        fragments.get(currentPosition).onPause();                    // 调用切换前Fragment的onPause()
        // A fragment that has not been added yet has not been created, so it is not resumed here.
        if (fragments.get(position).isAdded()) {
            fragments.get(position).onResume();                        // 调用切换后Fragment的onResume()
        }
        currentPosition = position;
        if (pageListener != null) pageListener.onSelected(position);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is detached; the fragment stays added, so instantiateItem reuses it
        // without a new transaction.
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        // The fragment is tagged with its simple class name. executePendingTransactions runs the
        // commit at once instead of later, so the fragment's view can exist before getView() is
        // read below.
        if (!fragment.isAdded()) { // 如果fragment还没有added
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commit();
            fragmentManager.executePendingTransactions();
        }

        // A view that already has a parent is not added again, since ViewGroup.addView throws
        // IllegalStateException for a child that is attached elsewhere.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());                 // 为viewpager增加布局
        }

        // The view itself serves as the page's key object, which isViewFromObject compares by
        // identity.
        return fragment.getView();
    }


    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }


    @Override
    public int getItemPosition(Object object) {
        // The PagerAdapter default is POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild
        // existing pages.
        return super.getItemPosition(object);
    }


    // 初始页面
    private int currentPosition = 0;

    public int getCurrentPosition() {
        return currentPosition;
    }


    // page切换的回调
    static class PageChangeCallback {
        /**
         * The bodies are empty so a subclass overrides only the events it needs; setPageListener
         * takes an instance of this class.
         */
        public void onSelected(int position) {

        }

        public void onStateChanged(int state) {
        }

        public void onScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        }
    }
}
