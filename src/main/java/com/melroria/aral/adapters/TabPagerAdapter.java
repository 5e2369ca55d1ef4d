/*
 * Keeps an action bar's tabs and a ViewPager's pages in step, so that selecting either one selects
 * the other. The constructor makes this object both the pager's adapter and its page-change
 * listener, and addTab makes it each tab's listener. Tabs must be added through addTab, so that
 * the tab at index i and the page at index i refer to the same TabInfo. Pages are fragments
 * created from the class stored in each TabInfo.
 */
package com.melroria.aral.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener, TabListener {
	private final Context context;
	private final ActionBar actionBar;
	private final ViewPager viewPager;
	/**
	 * Kept in the same order as the action bar's tabs; each entry is also the tag of its tab,
	 * which is how onTabSelected and removeTab find it.
	 */
	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	
	public TabPagerAdapter(final SherlockFragmentActivity fragmentActivity, final ViewPager viewPager) {
		super(fragmentActivity.getSupportFragmentManager());
		this.context = fragmentActivity;
		this.actionBar = fragmentActivity.getSupportActionBar();
		this.viewPager = viewPager;
		this.viewPager.setAdapter(this);
		this.viewPager.setOnPageChangeListener(this);
	}
	
	public final void addTab(final Tab tab, final Class<?> clazz) {
		TabInfo tabInfo = new TabInfo(clazz);
		tab.setTag(tabInfo);
		tab.setTabListener(this);
		this.tabs.add(tabInfo);
		this.actionBar.addTab(tab);
		// Tells the pager that the page count has changed, so the new tab's page can be shown.
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.tabs.size();
	}

	@Override
	public final Fragment getItem(final int position) {
		final TabInfo tabInfo = this.tabs.get(position);
		// Creates a new fragment from the class name; TabInfo always sets args to null, so the
		// fragments receive no arguments.
		return Fragment.instantiate(this.context, tabInfo.tabClass.getName(), tabInfo.args);
	}

	@Override
	public final void onPageScrolled(final int i, final float f, final int px) {
	}

	@Override
	public final void onPageSelected(final int position) {
		// Mirrors a swipe onto the action bar by selecting the tab at the same index.
		this.actionBar.setSelectedNavigationItem(position);
	}

	@Override
	public final void onPageScrollStateChanged(final int i) {		
	}

	@Override
	public final void onTabSelected(final Tab tab, final FragmentTransaction transaction) {
		Object tag = tab.getTag();
		// Matches by identity against the tag set in addTab; a tab that was not added here matches
		// nothing and leaves the pager as it is.
		for (int i = 0; i < this.tabs.size(); i++) {
			if (this.tabs.get(i) == tag) {
				this.viewPager.setCurrentItem(i);
			}
		}
	}

	@Override
	public final void onTabUnselected(final Tab tab, final FragmentTransaction transaction) {		
	}

	@Override
	public final void onTabReselected(final Tab tab, final FragmentTransaction transaction) {	
	}
	
	public final void removeTab(final Tab tab) {
		// TabInfo does not override equals, so removal is by identity of the tag; later pages move
		// down one index along with their tabs.
		this.tabs.remove(tab.getTag());
		this.actionBar.removeTab(tab);
		notifyDataSetChanged();
	}
}
