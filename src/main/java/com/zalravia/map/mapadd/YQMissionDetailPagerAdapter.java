/*
 * Supplies the two fixed pages of the mission details pager, introduction and level setting, with
 * their tab titles. The fragments get no arguments, so the level page reads its map from the
 * activity itself. getItemPosition returns POSITION_NONE, so on notifyDataSetChanged the pager
 * removes and re-adds every page and the pages' views are rebuilt.
 */
package com.zalravia.map.mapadd;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalravia.R;

public class YQMissionDetailPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_INTRODUCTION = 0;
    private static final int PAGE_LEVEL_SETTING = 1;
    private static final int PAGE_COUNT = 2;

    private Context context;
    private String examType;

    public YQMissionDetailPagerAdapter(Context context, String examType, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.examType = examType;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside the two defined pages fall back to a new introduction page.
        switch (position) {
            case PAGE_INTRODUCTION:
                return YQMissionIntroductionFragment.newInstance();
            case PAGE_LEVEL_SETTING:
                return YQLevelSettingFragment.newInstance();
            default:
                return YQMissionIntroductionFragment.newInstance();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case PAGE_INTRODUCTION:
                return context.getString(R.string.mission_introduction);
            case PAGE_LEVEL_SETTING:
                // The second tab is titled interview_page_name when examType equals the interview
                // string and level_setting otherwise; examType must be non-null here.
                return examType.equals(context.getString(R.string.interview)) ?
                        context.getString(R.string.interview_page_name) : context.getString(R.string.level_setting);
            default:
                // Positions without a defined page get the course title.
                return context.getString(R.string.course);
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
