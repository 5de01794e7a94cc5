/*
 * Pager adapter that serves a fixed list of fragments by position, with the page count equal to
 * the list size; FragmentStatePagerAdapter may destroy and restore page state as pages leave view.
 */
package com.zalravia.mine.moduleuser.notebook;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

// 笔记本的分类界面adapter
public class YQNoteBookPageAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    public YQNoteBookPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        fragmentManager = fm;
        this.fragments = fragments;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
