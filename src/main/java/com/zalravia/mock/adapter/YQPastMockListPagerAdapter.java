/*
 * Splits mock-exam groups into status tabs for a pager. An "all" tab always comes first, followed
 * by not-finished, finished and in-exam tabs that appear only when non-empty. The constructor
 * reads exam ids from MockExamDao once, classifies each group with getExamStatus, and hands every
 * fragment the same id list along with its own groups. titles and fragments are filled in step, so
 * one index both names and holds a tab.
 */
package com.zalravia.mock.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.activitys.YQMockGroup;
import com.zalravia.mock.view.YQPastMockListFragment;

import app.cache.MockExamDao;

import java.util.ArrayList;
import java.util.List;

public class YQPastMockListPagerAdapter extends FragmentStatePagerAdapter {

    private final List<YQPastMockListFragment> fragments;
    private final List<String> titles;

    /**
     * 模考类型：
     * - 全部，所有内容
     * - 未完成
     * - 已完成
     * - 考试中
     */
    public YQPastMockListPagerAdapter(FragmentManager fragmentManager, Context context, List<YQMockGroup> mockGroups) {
        super(fragmentManager);

        List<Integer> examIds = new MockExamDao().getExamIds();

        List<YQMockGroup> finishedTemp = new ArrayList<>();
        List<YQMockGroup> unfinishedTemp = new ArrayList<>();
        List<YQMockGroup> inexamTemp = new ArrayList<>();
        for (YQMockGroup group : mockGroups) {

            // Any status other than FINISHED or NOT_FINISH lands in the in-exam bucket.
            switch (group.getExamStatus(examIds)) {
                case FINISHED:
                    finishedTemp.add(group);
                    break;
                case NOT_FINISH:
                    unfinishedTemp.add(group);
                    break;
                default:
                    inexamTemp.add(group);
                    break;
            }
        }

        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        // 全部
        titles.add(context.getString(R.string.past_mock_all, mockGroups.size()));

        // The all tab gets the caller's list itself and is always index 0. Later tabs shift left
        // when a bucket is empty; for example, with no unfinished groups the finished tab sits at
        // index 1.
        YQPastMockListFragment fragmentOne = YQPastMockListFragment.newInstance();
        fragmentOne.setMockGroups(mockGroups);
        fragmentOne.setExamIds(examIds);
        fragments.add(fragmentOne);

        // 未完成
        if (!unfinishedTemp.isEmpty()) {
            titles.add(context.getString(R.string.past_mock_un_finished, unfinishedTemp.size()));

            YQPastMockListFragment fragmentTwo = YQPastMockListFragment.newInstance();
            fragmentTwo.setExamIds(examIds);
            fragmentTwo.setMockGroups(unfinishedTemp);
            fragments.add(fragmentTwo);
        }

        // 已完成
        if (!finishedTemp.isEmpty()) {
            titles.add(context.getString(R.string.past_mock_finished, finishedTemp.size()));

            YQPastMockListFragment fragmentThree = YQPastMockListFragment.newInstance();
            fragmentThree.setExamIds(examIds);
            fragmentThree.setMockGroups(finishedTemp);
            fragments.add(fragmentThree);
        }

        // 考试中
        if (!inexamTemp.isEmpty()) {
            titles.add(context.getString(R.string.past_mock_in_exam, inexamTemp.size()));

            YQPastMockListFragment fragmentFour = YQPastMockListFragment.newInstance();
            fragmentFour.setExamIds(examIds);
            fragmentFour.setMockGroups(inexamTemp);
            fragments.add(fragmentFour);
        }
    }

    public YQPastMockListFragment getFragment(int position) {

        // Out-of-range positions fall back to the all tab instead of throwing; getTitle and
        // getPageTitle do no such clamping.
        if (position < 0 || position >= fragments.size()) {
            return fragments.get(0);
        }
        return fragments.get(position);
    }

    public String getTitle(int position) {
        return titles.get(position);
    }

    public List<String> getTitles() {
        return titles;
    }

    @Override
    public int getCount() {

        if (fragments == null) {
            return 0;
        }

        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return (Fragment) fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int index) {
        return titles.get(index);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and recreate every page rather than keep
        // the existing fragments.
        return POSITION_NONE;
    }
}
