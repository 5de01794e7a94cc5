/*
 * Supplies the four live-course pages: civil-servant written and interview, then
 * teacher-recruitment written and interview. They are created up front in the constructor and kept
 * in a list by position, so the container can reach them through getFragment and getFragments.
 */
package com.zalravia.homeactivity;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalravia.R;

import java.util.ArrayList;

public class YQLiveFragmentPagerAdapter extends FragmentPagerAdapter {

    private static final int TAB_CIVIL_SERVANT_WRITTEN = 0;
    private static final int TAB_CIVIL_SERVANT_INTERVIEW = 1;
    private static final int TAB_TEACHER_WRITTEN = 2;
    private static final int TAB_TEACHER_INTERVIEW = 3;
    private static final int TAB_COUNT = 4;

    private ArrayList<YQRalreRexFragment> fragments = new ArrayList<>(TAB_COUNT);

    public YQLiveFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        fragments.add(YQRalreRexFragment.newInstance(context.getString(R.string.civil_servant), context.getString(R.string.written), TAB_CIVIL_SERVANT_WRITTEN));
        fragments.add(YQRalreRexFragment.newInstance(context.getString(R.string.civil_servant), context.getString(R.string.interview), TAB_CIVIL_SERVANT_INTERVIEW));
        fragments.add(YQRalreRexFragment.newInstance(context.getString(R.string.teacher_recruitment), context.getString(R.string.written), TAB_TEACHER_WRITTEN));
        fragments.add(YQRalreRexFragment.newInstance(context.getString(R.string.teacher_recruitment), context.getString(R.string.interview), TAB_TEACHER_INTERVIEW));
    }

    public YQRalreRexFragment getFragment(int position) {
        return fragments.get(position);
    }

    public ArrayList<YQRalreRexFragment> getFragments() {
        return fragments;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        YQRalreRexFragment fragment = (YQRalreRexFragment) super.instantiateItem(container, position);
        // The FragmentManager can hand back an existing fragment, such as one restored after
        // recreation, instead of the one built in the constructor; storing it keeps getFragment
        // pointing at the attached instance.
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Fixed at four, which matches the four entries the constructor adds, so every position
        // has a list entry.
        return TAB_COUNT;
    }
}
