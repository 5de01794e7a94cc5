/*
 * Feeds a ViewPager four fragments taken from the caller's list and titles each tab by position
 * from string resources. The list must hold at least four fragments in page order, because getItem
 * indexes it directly while the count is fixed at four.
 */
package com.zalravia.mine.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalravia.R;
import com.zalravia.mine.moduleuser.YQUserErrorSetKnowledgeFragment;

import java.util.List;

/**
 * 这个类用来管理error knowledge set 界面的pager
 */
public class YQUserErrorKnowledgeSetPagerAdapter extends FragmentPagerAdapter {

  /**
   * getCount reports this fixed total whatever the size of the fragments list.
   */
  private static final int PAGE_COUNT = 4;
  private static final int PAGE_ALL = 0;
  private static final int PAGE_WEEK = 1;
  private static final int PAGE_MONTH = 2;
  private static final int PAGE_THREE_MONTHS = 3;
  private List<YQUserErrorSetKnowledgeFragment> fragments;
  private Context context;

  public YQUserErrorKnowledgeSetPagerAdapter(Context context, FragmentManager fragmentManager,
      List<YQUserErrorSetKnowledgeFragment> fragments) {
    super(fragmentManager);
    this.context = context;
    this.fragments = fragments;
  }

  @Override public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override public CharSequence getPageTitle(int position) {
    switch (position) {
      case PAGE_ALL:
        return context.getString(R.string.all_grope);
      case PAGE_WEEK:
        return context.getString(R.string.nearly_a_week);
      case PAGE_MONTH:
        return context.getString(R.string.nearly_a_month);
      // Position 3 and any position outside 0 to 2 both get the three-month title.
      case PAGE_THREE_MONTHS:
      default:
        return context.getString(R.string.nearly_three_month);
    }
  }

  @Override public int getCount() {
    return PAGE_COUNT;
  }

  /**
   * POSITION_NONE tells the pager that no page keeps its position, so notifyDataSetChanged removes
   * and re-adds every page.
   */
  @Override public int getItemPosition(Object object) {
    return POSITION_NONE;
  }
}
