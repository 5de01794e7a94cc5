/*
 * Supplies a ViewPager with a fixed list of VIP e-book list fragments and their tab titles through
 * FragmentStatePagerAdapter. The lists are kept by reference, so later changes to them are visible
 * to the pager. Because getItemPosition always returns POSITION_NONE, each notifyDataSetChanged
 * makes the pager rebuild every page.
 */
package com.zalravia.privilege.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalravia.privilege.view.YQVipEBookListFragment;

import java.util.List;

public class YQEBookListFragmentPagerAdapter extends FragmentStatePagerAdapter {
	private final List<YQVipEBookListFragment> fragments;
	private final List<String> titles;
	
	public YQEBookListFragmentPagerAdapter(FragmentManager fragmentManager,
			List<YQVipEBookListFragment> fragments,
			List<String> titles) {
		super(fragmentManager);
		this.fragments = fragments;
		this.titles = titles;
	}
	
	public YQVipEBookListFragment getFragment(int position) {
		return fragments.get(position);
	}
	
	public List<YQVipEBookListFragment> getFragments() {
		return fragments;
	}
	
	@Override
	public int getCount() {
		// A null fragment list counts as zero pages.
		if (fragments == null){
			return 0;
		}
		return fragments.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// A null or empty title list gives every tab an empty title; otherwise the list needs an
		// entry for each page position.
		if (titles == null || titles.isEmpty()) {
			return "";
		}
		return titles.get(position);
	}
	
	/**
	 * The empty body skips FragmentStatePagerAdapter's own removal and state saving for pages that
	 * leave the pager.
	 */
	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
	}
}
