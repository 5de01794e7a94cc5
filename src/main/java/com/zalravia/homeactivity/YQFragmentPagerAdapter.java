/*
 * Supplies a ViewPager with fragments and titles from lists given by the caller. The lists are
 * held by reference, so changes the caller makes to them show up after notifyDataSetChanged.
 */
package com.zalravia.homeactivity;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class YQFragmentPagerAdapter extends FragmentPagerAdapter {

  private static final int FIRST_PAGE_INDEX = 0;
  private static final int SECOND_PAGE_INDEX = 1;
  private static final int THIRD_PAGE_INDEX = 2;

  private static final int MAX_PAGES = 3;

  private Context context;

  private List<Fragment> fragments;

  private List<String> titles;

  public YQFragmentPagerAdapter(Context context, @NonNull FragmentManager fm,  List<Fragment> fragments, List<String> titles) {
    super(fm);
    this.context = context;
    this.fragments = fragments;
    this.titles = titles;
  }

  public Fragment getFragment(int position) {
    return fragments.get(position);
  }

  public List<Fragment> getFragments() {
    return fragments;
  }

  @Override
  public int getCount() {
    // A null list reports zero pages.
    return fragments == null ? 0 : fragments.size();
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // A null or empty title list gives blank titles; otherwise the list needs an entry for every
    // page position.
    if (titles == null || titles.isEmpty()) {
      return "";
    }
    return titles.get(position);
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE makes the pager treat every item as changed on notifyDataSetChanged, so it
    // asks for each one again.
    return POSITION_NONE;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    // Fragments are not detached here.
  }
}
