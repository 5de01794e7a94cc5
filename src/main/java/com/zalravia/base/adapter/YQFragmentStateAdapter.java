/*
 * Feeds a fragment list to a ViewPager through FragmentStatePagerAdapter, which destroys
 * off-screen fragments and keeps their saved state. A null list gives a count of zero, so the
 * pager shows no pages.
 */
package com.zalravia.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class YQFragmentStateAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public YQFragmentStateAdapter(FragmentManager fm, List<Fragment> mFragmentArrayList) {
        super(fm);
        this.fragments = mFragmentArrayList;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
