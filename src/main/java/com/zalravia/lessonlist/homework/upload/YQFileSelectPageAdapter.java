/*
 * Hands a view pager a fixed list of fragments by position: the page count is the list's size, and
 * the list is held by reference, so changing it later changes the pages.
 */
package com.zalravia.lessonlist.homework.upload;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class YQFileSelectPageAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;

    public YQFileSelectPageAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = list;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be from 0 to size minus 1, otherwise the list throws.
        return fragments.get(position);
    }
}
