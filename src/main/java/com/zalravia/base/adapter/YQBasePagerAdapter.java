/*
 * Serves a fragment list and a parallel title list to a ViewPager. Both lists are read with the
 * same index, so their positions must match.
 */
package com.zalravia.base.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalravia.base.fragment.YQBaseFragment;

import java.util.List;

public class YQBasePagerAdapter extends FragmentPagerAdapter {
    private List<? extends YQBaseFragment> fragments;
    private List<String> titles;

    public YQBasePagerAdapter(FragmentManager fragmentManager, List<? extends YQBaseFragment> fragmentTokens, List<String> titleList) {
        super(fragmentManager);
        this.fragments = fragmentTokens;
        this.titles = titleList;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so it
     * instantiates the pages again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Left empty, so the base class never detaches a fragment that leaves the offscreen range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
