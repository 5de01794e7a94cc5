/*
 * Pages through a caller-supplied list of fragments; getCount and getItem read the public list
 * directly, so changes to it must stay in step with what the pager has been told.
 */
package com.zalravia.map.practice;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 练习 Pager Adapter
 */
public class YQQuestionPracticePageAdapter extends FragmentStatePagerAdapter {
    
    public List<Fragment> fragments;
    
    public YQQuestionPracticePageAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }
    
    @Override
    public int getCount() {
        return fragments.size();
    }
    
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
