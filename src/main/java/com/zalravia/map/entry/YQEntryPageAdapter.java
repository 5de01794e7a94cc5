/*
 * Supplies pages to a ViewPager from a fixed list of fragments and a parallel list of titles,
 * indexed by position. instantiateItem also shows each fragment through a transaction that
 * tolerates state loss. getItemPosition returns POSITION_NONE, so notifyDataSetChanged treats
 * every page as changed.
 */
package com.zalravia.map.entry;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class YQEntryPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;
    private FragmentManager fragmentManager;

    public YQEntryPageAdapter(List<Fragment> fragments, List<String> titles, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        // The page count is the size of the fragment list, and titles must have at least as many
        // items for getPageTitle.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // commitAllowingStateLoss lets this commit run even after the host's state has been saved,
        // without throwing.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so the pager re-instantiates each page on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

}
