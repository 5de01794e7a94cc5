/*
 * FragmentStatePagerAdapter over the caller's fragment list, with only the visible page resumed.
 */
package com.zalravia.logicprocessor.model.belvabex.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Description：页面列表由调用方持有（不复制），增删页面后调用 notifyDataSetChanged 即可刷新
 */
public class YQBelvaBexDetailsViewPager extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public YQBelvaBexDetailsViewPager(@NonNull FragmentManager fm, List<Fragment> fragments) {
        // Pages off screen are held at STARTED; only the current one reaches RESUMED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * A page that is still in the list keeps its new index; a removed page is dropped.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Example: pages [A, B, C] with A removed give B 0, C 1 and A -1, which becomes
        // POSITION_NONE so the pager destroys it.
        int index = fragments == null ? -1 : fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
