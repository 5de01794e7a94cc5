/*
 * Feeds a fixed list of fragments and optional titles to a ViewPager through FragmentPagerAdapter.
 * Because getItemPosition reports every page as gone, each notifyDataSetChanged makes the pager
 * destroy and re-request all pages. destroyItem then removes from the FragmentManager only the
 * fragments that have left the list.
 */
package com.zalravia.mine.myplan;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class YQFragmentPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<Fragment> fragments;
    private List<String> titles;
    private FragmentManager fm;

    private static final int tabCount = 3;
    private static final int firstTab = 0;
    private static final int secondTab = 1;
    private static final int thirdTab = 2;

    public YQFragmentPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments,List<String> titles) {
        super(fm);
        this.context = context;
        this.fm = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    public Fragment getFragment(int position){
        return fragments.get(position);
    }

    public List<Fragment> getFragments(){
        return fragments;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of throwing.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A non-empty title list needs an entry for every position, or get throws; an empty or
        // null list gives blank titles.
        if(titles!=null&&!titles.isEmpty())
            return titles.get(position);
        else
            return "";
    }

    // Fragments still in the list are kept alive; ones no longer in it are removed.
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The base destroyItem is never called, so fragments still in the list are not detached;
        // the removal commits at once, even after state has been saved.
        if (fragments == null || !fragments.contains(object)) {
            fm.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
        }
    }
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
