/*
 * Serves a fixed list of fragments as pager pages, and takes each tab title from a parallel list
 * at the same index. The page count comes from fragments alone, so titles needs at least as many
 * entries, or getPageTitle throws IndexOutOfBoundsException.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

	private List<String> titles;
	private List<Fragment> fragments;

	public TabPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}


	@Override
	public Fragment getItem(int index) {
		return fragments.get(index);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

}
