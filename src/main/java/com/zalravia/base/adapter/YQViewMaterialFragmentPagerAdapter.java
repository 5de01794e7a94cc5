/*
 * Pages through a fixed list of fragments with FragmentPagerAdapter. It can also remove every
 * fragment the pager has attached to a container. removeFragments rebuilds the tag that
 * FragmentPagerAdapter gives each page, looks each fragment up in the manager, and removes all it
 * finds in one transaction.
 */
package com.zalravia.base.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class YQViewMaterialFragmentPagerAdapter extends FragmentPagerAdapter {

	private FragmentManager fragmentManager;
	private List<Fragment> fragments;
	/**
	 * Reused while removeFragments runs and reset to null after its commit, so each call starts a
	 * new transaction.
	 */
	private FragmentTransaction transaction;

	public YQViewMaterialFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
		super(fragmentManager);
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
	}

	/**
	 * Must match FragmentPagerAdapter's own tag format or no fragment will be found. Example:
	 * container id 7 and item id 2 give "android:switcher:7:2".
	 */
	private static String makeFragmentName(int viewId, long id) {
		return "android:switcher:" + viewId + ":" + id;
	}



	/**
	 * The container passed must be the one the pager uses, because its id is part of each tag.
	 * Pages that were never created are skipped.
	 */
	public void removeFragments(ViewGroup container) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		for (int i = 0; i < fragments.size(); i++) {
			long itemId = getItemId(i);
			String name = makeFragmentName(container.getId(), itemId);
			Fragment fragment = fragmentManager.findFragmentByTag(name);
			if (fragment != null) {
				transaction.remove(fragment);
			}
		}
		// Removes the fragments at once, even after state has been saved.
		transaction.commitNowAllowingStateLoss();
		transaction = null;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
