/*
 * Supplies a fixed four-tab pager whose YQVipCourseListFragment pages are all created in the
 * constructor: civil-servant written and interview, then teacher-recruitment written and
 * interview. Each page gets its category string, exam-type string and tab index. getItem and
 * getFragment return the same stored instances, so callers can reach a tab's fragment directly.
 */
package com.zalravia.courselist;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalravia.R;

import app.util.LocalStore;

import java.util.ArrayList;

/**
 * vip课程fragment往pager中装载的adapter
 */
public class YQVipCourseFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * getCount returns this constant rather than fragments.size(), so it must equal the number of
     * fragments the constructor adds.
     */
    private static final int tabCount = 4;

    private ArrayList<YQVipCourseListFragment> fragments;
    /**
     * Each index is both the fragment's position in the list and the value passed to newInstance,
     * so the add order below has to follow these numbers.
     */
    private static final int civilServantWrittenTab = 0;
    private static final int civilServantInterviewTab = 1;
    private static final int teacherRecruitmentWrittenTab = 2;
    private static final int teacherRecruitmentInterviewTab = 3;
    private int liveAbTest = LocalStore.getInstance().getInt2("PREFERENCE_LIVE_AB_TEST", 0);

    public YQVipCourseFragmentPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        fragments = new ArrayList<>(tabCount);

        YQVipCourseListFragment civilServantWrittenTabFragment = YQVipCourseListFragment.newInstance(context.getString(R.string.civil_servant), context.getString(R.string.written), civilServantWrittenTab);
        fragments.add(civilServantWrittenTabFragment);

        YQVipCourseListFragment civilServantInterviewTabFragment = YQVipCourseListFragment.newInstance(context.getString(R.string.civil_servant), context.getString(R.string.interview), civilServantInterviewTab);
        fragments.add(civilServantInterviewTabFragment);

        YQVipCourseListFragment teacherRecruitmentWrittenTabFragment = YQVipCourseListFragment.newInstance(context.getString(R.string.teacher_recruitment), context.getString(R.string.written), teacherRecruitmentWrittenTab);
        fragments.add(teacherRecruitmentWrittenTabFragment);

        YQVipCourseListFragment teacherRecruitmentInterviewTabFragment = YQVipCourseListFragment.newInstance(context.getString(R.string.teacher_recruitment), context.getString(R.string.interview), teacherRecruitmentInterviewTab);
        fragments.add(teacherRecruitmentInterviewTabFragment);

    }

    public YQVipCourseListFragment getFragment(int position) {
        // Positions outside 0 to 3 throw IndexOutOfBoundsException from the ArrayList.
        return fragments.get(position);
    }

    public ArrayList<YQVipCourseListFragment> getFragments() {
        // Returns the stored list itself, so changes made through it also change what getItem and
        // getFragment return.
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
