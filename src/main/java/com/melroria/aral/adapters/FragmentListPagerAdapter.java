/*
 * Serves a ViewPager from a list of fragments owned by the caller. The page at a position is the
 * list element at that index, and the page count is the list's current size.
 */
package com.melroria.aral.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 
 * Pager adapter that serves a fixed list of fragments
 *
 */

public final class FragmentListPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;

	public FragmentListPagerAdapter(
			final FragmentManager supportFragmentManager,
			final List<Fragment> fragments) {
		super(supportFragmentManager);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(final int position) {

		// A position outside 0 to size-1 throws from List.get.
		return fragments.get(position);

	}

	@Override
	public int getCount() {

		return fragments.size();

	}

}
