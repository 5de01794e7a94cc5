/*
 * Supplies a list of fragments and their titles to a ViewPager, holding both lists by reference so
 * callers can change them and then notify. Only the current page's fragment is resumed.
 */
package com.zalravia.map.missionmap;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalravia.base.fragment.YQBaseFragment;

import java.util.List;

public class YQMissionPagerAdapter extends FragmentPagerAdapter {
    private List<YQBaseFragment> fragments;
    private Context context;

    private FragmentManager fragmentManager;

    //页卡标题列表
    private List<String> titles;

    public YQMissionPagerAdapter(Context context, FragmentManager fm, List<YQBaseFragment> list, List<String> titles) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen pages no further than STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.fragments = list;
        this.fragmentManager = fm;
        this.titles = titles;
    }

    public List<YQBaseFragment> getFragments() {
        return fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragments, since positions come from
        // getCount.
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged treat all pages as changed, so the pager
        // re-adds each one rather than keeping stale positions.
        return POSITION_NONE;
    }

}
