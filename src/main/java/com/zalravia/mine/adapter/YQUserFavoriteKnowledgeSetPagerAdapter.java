/*
 * Feeds a ViewPager four fragments from the caller's list and titles them as written, interview,
 * study card and short video from string resources. Because the count is fixed at four and getItem
 * indexes the list directly, the list must hold at least four fragments in that order.
 */
package com.zalravia.mine.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;

import java.util.List;

public class YQUserFavoriteKnowledgeSetPagerAdapter extends FragmentPagerAdapter {
    /**
     * The page count stays four even if the fragments list is a different size.
     */
    private static final int PAGE_COUNT = 4;
    private static final int PAGE_WRITE = 0;
    private static final int PAGE_INTERVIEW = 1;
    private static final int PAGE_STUDY_CARD = 2;
    private static final int PAGE_SHORT_VIDEO = 3;
    private List<YQBaseFragment> fragments;
    private Context context;

    public YQUserFavoriteKnowledgeSetPagerAdapter(Context context, FragmentManager fragmentManager, List<YQBaseFragment> fragments) {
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
        switch (position){
            case PAGE_WRITE:
                return context.getString(R.string.write_knowledge);
            case PAGE_INTERVIEW:
                return context.getString(R.string.interview_knowledge);
            case PAGE_STUDY_CARD:
                return context.getString(R.string.title_activity_study_card);
            case PAGE_SHORT_VIDEO:
                return context.getString(R.string.short_video);
            // Positions 0 to 3 never reach this branch, so only a position outside that range gets
            // the generic title.
            default:
                return context.getString(R.string.other);
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged drop and re-add every page instead of keeping them
     * where they are.
     */
    @Override public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
