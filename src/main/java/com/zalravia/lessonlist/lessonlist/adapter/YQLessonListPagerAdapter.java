/*
 * Supplies a ViewPager with fragments and tab titles, and lets the caller swap in a new fragment
 * list. Every page reports POSITION_NONE, so `notifyDataSetChanged` makes the pager destroy and
 * rebuild all of its pages. A list passed to `setFragments` therefore replaces the visible pages
 * at once.
 */
package com.zalravia.lessonlist.lessonlist.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class YQLessonListPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> titles;
    private List<Fragment> fragments;

    public YQLessonListPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments,
                                    List<String> titles) {
        super(fragmentManager);
        this.titles = titles;
        this.fragments = fragments;
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
        super.destroyItem(arg0, arg1, arg2);
    }

    @Override public int getCount() {
        return fragments.size();
    }

    @Override public Fragment getItem(int pos) {
        return fragments.get(pos);
    }

    @Override public CharSequence getPageTitle(int position) {
        // The titles list may be shorter than the fragments list. A position with no title gets an
        // empty tab label instead of an IndexOutOfBoundsException.
        if (position >= titles.size()) {
            return "";
        }
        return titles.get(position);
    }

    @Override public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
