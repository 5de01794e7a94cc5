/*
 * Feeds a two-page ViewPager from the caller's fragment list and titles page 0 as course and page
 * 1 as short video. The list needs at least two fragments, because getItem indexes it directly
 * against the fixed count.
 */
package com.zalravia.mine.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;

import java.util.List;

/**
 * 这个类用来管理观看记录界面的pager
 */
public class YQUserWatchLogPagerAdapter extends FragmentPagerAdapter {
    private static final int PAGE_COUNT = 2;
    private static final int PAGE_COURSE = 0;
    private static final int PAGE_SHORT_VIDEO = 1;
    private List<YQBaseFragment> fragments;
    private Context context;

    public YQUserWatchLogPagerAdapter(Context context, FragmentManager fragmentManager, List<YQBaseFragment> fragments) {
        super(fragmentManager);
        this.context = context;
        this.fragments = fragments;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case PAGE_COURSE:
                return context.getString(R.string.course);
            case PAGE_SHORT_VIDEO:
                return context.getString(R.string.short_video);
            // Any position other than 0 or 1 reuses the course title.
            default:
                return context.getString(R.string.course);
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged drop and re-add every page instead of keeping them
     * in place.
     */
    @Override public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
